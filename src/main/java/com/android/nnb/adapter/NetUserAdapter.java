/*
 * Shows NetUser entries as RecyclerView rows with a round avatar, name and address. Tapping a row
 * opens one UserPopWindow for that user. The window is built once in the constructor and reused by
 * every row's click listener.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.util.UserPopWindow;
import com.android.nnb.R;
import com.android.nnb.entity.NetUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 互联网作者
 */
public class NetUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NetUser> list;
    private Activity activity;
    private UserPopWindow popWindow;

    public NetUserAdapter(Activity activity, List<NetUser> list) {
        this.list = list;
        this.activity = activity;
        // The activity's layout must already contain R.id.recycler_view when the adapter is
        // created. Otherwise findViewById returns null, and that null is handed to UserPopWindow
        // as its parent view.
        View viewParent = activity.findViewById(R.id.recycler_view);
        popWindow = new UserPopWindow(activity, viewParent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_users_all, parent, false);

        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NetUser data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;

        // Skipping both memory and disk cache means each bind reloads the avatar from headUrl; the
        // placeholder shows until it arrives.
        Glide.with(activity).load(data.headUrl)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewHolder.imageViewHead);
        viewHolder.textViewName.setText(data.name);
        // address is displayed in the view held as textViewType.
        viewHolder.textViewType.setText(data.address);

        // Each bind installs a fresh listener capturing this row's NetUser, so a recycled holder
        // opens the window for the user it now shows.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.showPopupWindow(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView imageViewHead;
        public TextView textViewName, textViewType;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageViewHead = itemView.findViewById(R.id.iv_head);
            textViewName = itemView.findViewById(R.id.tv_name);
            textViewType = itemView.findViewById(R.id.tv_type);
        }
    }
}
