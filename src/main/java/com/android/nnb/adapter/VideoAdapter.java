/*
 * Lists VideoEntity items as rows with a cover image, a title and an uploader name. Tapping a row
 * starts PlayVideoActivity with that video's details. onCreateViewHolder inflates item_video into
 * a ViewContentHolder whose constructor finds the three child views once. onBindViewHolder fills
 * those views and attaches the click handler for the entry at each position.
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

import com.android.nnb.Activity.PlayVideoActivity;
import com.android.nnb.R;
import com.android.nnb.entity.VideoEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoEntity> list;
    private Activity activity;

    public VideoAdapter(Activity activity, List<VideoEntity> data) {
        this.list = data;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // final so that the click listener can read this entry's URLs and title when the row is
        // tapped.
        final VideoEntity data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // thumbnail(0.5f) first shows a half-size load of the same image while the full one loads.
        // Glide's default caching applies here, unlike the head images in the other adapters.
        Glide.with(activity).load(data.imgUrl).placeholder(R.mipmap.icon_default_image).thumbnail(0.5f).into(viewHolder.imageView);
        viewHolder.textViewName.setText(data.title);
        viewHolder.textViewUser.setText(data.userName);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PlayVideoActivity receives the video URL, title and cover URL under the keys
                // videoUrl, videoName and videoImg, so these key names must match what that
                // activity reads.
                Intent intent = new Intent(activity, PlayVideoActivity.class);
                intent.putExtra("videoUrl", data.videoUrl);
                intent.putExtra("videoName", data.title);
                intent.putExtra("videoImg", data.imgUrl);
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
        public TextView textViewName;
        public TextView textViewUser;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.imageView = (ImageView) rootView.findViewById(R.id.image);
            this.textViewName = (TextView) rootView.findViewById(R.id.tv_name);
            this.textViewUser = (TextView) rootView.findViewById(R.id.tv_user);
        }
    }

}
