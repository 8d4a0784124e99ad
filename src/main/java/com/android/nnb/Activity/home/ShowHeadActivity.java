/*
 * Shows one head image full screen. The "headUrl" extra becomes the only page of a pager, Glide
 * loads it into a zoomable PhotoView, and tapping the photo closes the activity.
 */
package com.android.nnb.Activity.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.nnb.R;
import com.android.nnb.widget.photoview.HackyViewPager;
import com.android.nnb.widget.photoview.PhotoView;
import com.android.nnb.widget.photoview.PhotoViewAttacher;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 查看头像大图
 */
public class ShowHeadActivity extends AppCompatActivity {

    String headUrl;
    private ViewPager mViewPager;
    private ArrayList<String> images = new ArrayList<>(); //图片集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_head);
        initView();
    }

    private void initView() {
        headUrl = getIntent().getStringExtra("headUrl");
        // images holds only this URL, so the pager has one page.
        images.add(headUrl);
        LinearLayout ll_main = (LinearLayout) findViewById(R.id.p_photo);
        // The pager is built in code and added to the p_photo container.
        mViewPager = new HackyViewPager(this);
        ll_main.addView(mViewPager);
        SamplePagerAdapter adapter = new SamplePagerAdapter();
        mViewPager.setAdapter(adapter);
        // Shows page 0 with no scroll animation.
        mViewPager.setCurrentItem(0, false);
        // The adapter is also registered as the page listener; its callbacks do nothing.
        mViewPager.addOnPageChangeListener(adapter);
    }

    class SamplePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new PhotoView per page. It is added to the container and returned as the page key,
            // which isViewFromObject compares by identity.
            PhotoView photoView = new PhotoView(container.getContext());
            try {
                Glide.with(ShowHeadActivity.this).load(images.get(position)).
                        placeholder(R.mipmap.icon_user_head).into(photoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping the photo closes the viewer.
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as the key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
