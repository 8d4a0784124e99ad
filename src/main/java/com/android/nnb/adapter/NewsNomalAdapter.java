/*
 * RecyclerView adapter over News items that reuses the item_news row layout and can highlight a
 * search keyword in each title. When description is empty, the publish time is shown in its place.
 * The click-count area is always hidden, and tapping a row opens WebviewlikeActivity with the News
 * object.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.WebviewlikeActivity;
import com.android.nnb.R;
import com.android.nnb.entity.News;
import com.android.nnb.util.StrUtil;
import com.android.nnb.widget.MyTextView;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 精选资讯数据适配器
 */
public class NewsNomalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<News> list;
    //搜索关键字
    private String key = "";
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

    public NewsNomalAdapter(Activity activity, List<News> list) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * Only stores the keyword; rows already on screen keep their old title until bound again, for
     * example after notifyDataSetChanged. key must not be null, because onBindViewHolder calls
     * equals on it.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_news, parent, false);

        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final News data = list.get(position);
        ViewContentHolder viewContentHolder = (ViewContentHolder) holder;

        Glide.with(activity)
                .load(data.CoverImg)
                .placeholder(R.mipmap.icon_default_image)
                .thumbnail(0.5f)
                .into(viewContentHolder.imageView);

        // description must be non-null; an empty one falls back to the publish date passed through
        // StrUtil.convertTime.
        if (data.description.equals("")) {
            viewContentHolder.textViewDescription.setText(StrUtil.convertTime(data.publishDate));
        } else {
            viewContentHolder.textViewDescription.setText(data.description);
        }
        // With an empty key the title is plain text. Otherwise MyTextView.setSpecifiedTextsColor
        // receives the title and the keyword to colour the matching text.
        if (key.equals("")) {
            viewContentHolder.textViewTitle.setText(data.title);
        } else {
            viewContentHolder.textViewTitle.setSpecifiedTextsColor(data.title, key);
        }

        // This is set on every bind, so the count area of the shared item_news layout never shows
        // in this list.
        viewContentHolder.ll_num.setVisibility(View.GONE);

        // A new listener per bind captures the final data for this position.
        viewContentHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebviewlikeActivity.class);
                intent.putExtra("news", data);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView imageView;
        public MyTextView textViewTitle;
        public TextView textViewDescription;
        public View ll_num;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = itemView.findViewById(R.id.image);
            textViewTitle = itemView.findViewById(R.id.tv_title);
            textViewDescription = itemView.findViewById(R.id.tv_description);
            ll_num = itemView.findViewById(R.id.ll_num);
        }
    }
}
