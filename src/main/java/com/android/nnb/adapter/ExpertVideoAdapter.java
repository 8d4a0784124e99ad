/*
 * Lists VideoEntity items as rows with a thumbnail and a title, and starts PlayVideoActivity with
 * the video's URL, title and image URL when a row is tapped. An optional search key set through
 * setKey changes how titles are drawn. With an empty key the title is set as plain text; otherwise
 * the title and the key go to MyTextView.setSpecifiedTextsColor.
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
import com.android.nnb.widget.MyTextView;
import com.bumptech.glide.Glide;

import java.util.List;

public class ExpertVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<VideoEntity> list;
    /**
     * The empty default selects the plain-title branch on bind. A null key would throw at
     * key.equals.
     */
    private String key="";



    public ExpertVideoAdapter(Activity activity, List<VideoEntity> list) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * Only rows bound afterwards use the new key, so the caller has to notify the adapter for rows
     * already on screen to change.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_expert_video, parent, false);
        return new ViewContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoEntity data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // thumbnail(0.5f) makes Glide show a half-resolution version first, until the full image
        // is ready.
        Glide.with(activity)
                .load(data.imgUrl)
                .placeholder(R.mipmap.icon_default_image)
                .thumbnail(0.5f)
                .into(viewHolder.imageView);
        if (key.equals("")){
            viewHolder.textViewName.setText(data.title);
        } else {
            viewHolder.textViewName.setSpecifiedTextsColor(data.title,key);
        }
        // data is final and captured per bind, so each row's listener sends the URL, title and
        // image of the entry it currently shows.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        public MyTextView textViewName;
        public TextView textViewUser;
        public ImageView imageView;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imageView = rootView.findViewById(R.id.image);
            textViewName = rootView.findViewById(R.id.tv_name);
            textViewUser = rootView.findViewById(R.id.tv_user);
        }
    }
}
