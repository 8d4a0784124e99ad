/*
 * Feeds News items to a list widget through BaseAdapter, reusing row views with a holder stored as
 * the view's tag. Each row shows a cover image, title, click count and converted publish date.
 * Tapping a row opens WebviewlikeActivity with the News object as the "news" extra.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.WebviewlikeActivity;
import com.android.nnb.R;
import com.android.nnb.entity.News;
import com.android.nnb.util.StrUtil;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 精选资讯数据适配器
 */
public class NewsAdapter extends BaseAdapter {

    private Activity activity;
    private List<News> list;

    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

    public NewsAdapter(Activity activity, List<News> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final News data = list.get(position);
        Holder holder;
        // A null convertView means no row is free for reuse: item_news is inflated, its children
        // are looked up once and stored in a Holder via setTag. Later calls get the Holder back
        // with getTag.
        if (convertView == null) {
            holder = new Holder();
            // With a null parent, the inflated root gets no layout params from a parent, so its
            // layout width and height attributes are ignored.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_news, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            holder.tv_click_amount = convertView.findViewById(R.id.tv_click_amount);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The cover is loaded as a bitmap scaled with fitCenter; thumbnail(0.5f) first shows a
        // half-size version of the same image.
        Glide.with(activity).asBitmap()
                .fitCenter()
                .load(data.CoverImg)
                .placeholder(R.mipmap.icon_default_image)
                .thumbnail(0.5f)
                .into(holder.imageView);

        holder.textViewTitle.setText(data.title);
        holder.tv_click_amount.setText(data.click_amount);

        holder.textViewDescription.setText(StrUtil.convertTime(data.publishDate));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebviewlikeActivity.class);
                intent.putExtra("news", data);
                activity.startActivity(intent);

            }
        });

        // Only the last row hides its bottom divider. With five items, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. The else branch matters because a recycled view may come
        // from a former last row.
        if (position == list.size() - 1) {
            holder.line_bottom.setVisibility(View.GONE);
        } else {
            holder.line_bottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class Holder {
        public ImageView imageView;
        public TextView textViewTitle, textViewDescription, tv_click_amount;
        public View line_bottom;
    }
}
