/*
 * Shows NetUser entries as rows with a round head image and a name, and reports taps to an
 * ItemClick callback with the row's position. onCreateViewHolder inflates item_users into a
 * ViewContentHolder that looks up its views once, and onBindViewHolder fills them for the entry at
 * each position. The first row has no left padding, while every later one is indented.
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
import com.android.nnb.entity.NetUser;
import com.android.nnb.interfaces.ItemClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NetUser> list;
    private Activity activity;
    private ItemClick itemClick;

    public UsersAdapter(Activity activity, List<NetUser> data, ItemClick itemClick) {
        this.list = data;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_users, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NetUser data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // With memory and disk caching off, the head image is downloaded again on each bind. The
        // placeholder stays until it loads, and CircleCrop crops it to a circle.
        Glide.with(activity).load(data.headUrl)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewHolder.imageViewHead);
        viewHolder.textViewName.setText(data.name);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound.
                itemClick.onItemClick(position);
            }
        });
        // Padding is set in both branches so that a recycled row moving to or from index 0 gets
        // the right inset. The 30 is in raw pixels, not dp.
        if (position == 0) {
            viewHolder.rootView.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.rootView.setPadding(30, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageViewHead;
        public TextView textViewName;
        public TextView textViewType;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.imageViewHead = (ImageView) rootView.findViewById(R.id.iv_head);
            this.textViewName = (TextView) rootView.findViewById(R.id.tv_name);
            this.textViewType = (TextView) rootView.findViewById(R.id.tv_type);
        }
    }

}
