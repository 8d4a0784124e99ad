/*
 * Feeds a ViewPager with news cover images that appear to loop without end: the reported count is
 * Integer.MAX_VALUE and each position is reduced modulo the list size. Each page is a new
 * ImageView built in instantiateItem, added to the container and returned as its own key, then
 * removed again in destroyItem. Tapping a page opens WebviewlikeActivity with that News item.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.nnb.Activity.WebviewlikeActivity;
import com.android.nnb.R;
import com.android.nnb.entity.News;
import com.android.nnb.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * @describ vp适配页
 */
public class ShowImgPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<News> list;

    public ShowImgPagerAdapter(Activity activty, List<News> list) {
        this.activity = activty;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The huge count lets the user keep swiping, and the modulo in instantiateItem picks the
        // real item.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the key, so an identity check is the match.
        return arg0 == arg1;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            // A 3 dp corner radius, converted to pixels, for the rounded-corner transform.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(3.0f)));
            // Example: with 4 news items, position 9 shows item 1. An empty list makes the modulo
            // throw; the catch covers loading, and the click below checks for it.
            int i = position % list.size();
            Glide.with(activity).load(list.get(i).CoverImg).apply(options).thumbnail(0.3f).placeholder(R.drawable.img_defalt_radius).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(view -> {
            if (list.isEmpty()) return;
            // The index is recomputed at tap time against the current list size.
            News news = list.get(position % list.size());
            Intent intent = new Intent(activity, WebviewlikeActivity.class);
            intent.putExtra("news", news);
            activity.startActivity(intent);
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so only the pages the pager keeps stay
        // attached.
        container.removeView((View) object);
    }
}
