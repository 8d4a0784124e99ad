/*
 * Renders a list of Evaluate records as comment rows, each showing a circular avatar, user name, a
 * time string and the comment text. Each bind loads the avatar through Glide with a CircleCrop
 * transform and a default head placeholder. The timestamp is formatted by
 * DateTimeTool.getCommunicateTime. The rows have no click handling, so the adapter is display
 * only.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.Evaluate;
import com.android.nnb.util.DateTimeTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * The caller's list is held by reference. New evaluations appear after the host adds them to
     * this list and notifies the adapter.
     */
    private List<Evaluate> list;


    public EvaluateAdapter(Activity activity, List<Evaluate> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_evaluate, parent, false);
        return new ViewContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        Evaluate data = list.get(position);
        // Memory and disk caching are both off, so every bind fetches headPath again. A replaced
        // image at the same path is therefore shown as it is now, at the cost of a network load on
        // each scroll.
        Glide.with(activity)
                .load(data.headPath)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewHolder.imageViewHead);
        viewHolder.tv_username.setText(data.userName);
        // The raw dateTime value is handed straight to getCommunicateTime, so its format has to
        // match what that helper parses.
        viewHolder.tv_time.setText(DateTimeTool.getCommunicateTime(data.dateTime));
        viewHolder.tv_reply.setText(data.content);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four child views once per inflated row, so later binds only set their contents.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_username;
        public TextView tv_time;
        public TextView tv_reply;
        public ImageView imageViewHead;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imageViewHead = rootView.findViewById(R.id.iv_head);
            tv_username = rootView.findViewById(R.id.tv_username);
            tv_time = rootView.findViewById(R.id.tv_time);
            tv_reply = rootView.findViewById(R.id.tv_reply);
        }
    }
}
