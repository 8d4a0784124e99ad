/*
 * Shows a list of FarmingEntity records in a RecyclerView, each row with a date, an optional
 * description and an optional image loaded through Glide. onCreateViewHolder inflates
 * item_farming_operations, and ViewContentHolder looks up the child views once. onBindViewHolder
 * then fills them from the entry at the given position, and getItemCount reads its size from the
 * same list passed to the constructor.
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
import com.android.nnb.entity.FarmingEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class FarmWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves both as the LayoutInflater source and as the owner of each Glide request.
     */
    private Activity activity;
    /**
     * Held by reference, so changes the caller makes to this list appear once the adapter is
     * notified.
     */
    private List<FarmingEntity> list;

    public FarmWorkAdapter(Activity activity, List<FarmingEntity> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup viewGroup1 = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_farming_operations, viewGroup, false);
        return new ViewContentHolder(viewGroup1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewContentHolder holder = (ViewContentHolder) viewHolder;
        FarmingEntity data = list.get(i);
        // imgurl and Describe must be non-null because equals is called on them. An empty string
        // hides the view and any other value shows it. The else branch matters because a recycled
        // holder may come from a row that hid the view.
        if (data.imgurl.equals("")){
            holder.imageView.setVisibility(View.GONE);
        }else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        if (data.Describe.equals("")){
            holder.tv_description.setVisibility(View.GONE);
        }else {
            holder.tv_description.setVisibility(View.VISIBLE);
        }
        holder.tv_date.setText(data.Date);
        holder.tv_description.setText(data.Describe);

        // The load runs even when imgurl is empty, while the view is GONE. thumbnail(0.5f) shows a
        // half-resolution version first while the full image loads.
        Glide.with(activity).load(data.imgurl).placeholder(R.mipmap.icon_default_image).thumbnail(0.5f).into(holder.imageView);
        // The weather line is hidden on every row.
        holder.tv_weather.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView imageView,iv_delete;
        public TextView tv_description, tv_weather,tv_date,tv_action;

        /**
         * Caches the child views so binding does not search the view hierarchy on every call.
         */
        public ViewContentHolder(View view) {
            super(view);
            this.rootView = view;
            imageView = (ImageView) view.findViewById(R.id.image);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_description = (TextView) view.findViewById(R.id.Describe);
            tv_weather = (TextView) view.findViewById(R.id.tv_weather);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        }
    }
}
