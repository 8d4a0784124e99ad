/*
 * Binds each FarmingEntity record to an item_farm_record row showing date, crops and description.
 * The photo is shown and loaded through Glide only when imgurl is set, and hidden otherwise. Both
 * branches run on every bind, so recycled rows do not keep an old photo.
 */
package com.android.nnb.Activity.farming.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.farming.FarmingDetailsActivity;
import com.android.nnb.R;
import com.android.nnb.entity.FarmingEntity;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Farm work log of the field dashboard: one row per record with its date, crop, description and
 * photo (hidden when the record has none). The list is held by reference; the tab notifies.
 */
public class WithinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FarmingDetailsActivity activity;
    private List<FarmingEntity> list;

    public WithinAdapter(FarmingDetailsActivity activity, List<FarmingEntity> list) {
        this.activity = activity;
        // Stores the caller's list itself, so changes made by the caller show once it notifies the
        // adapter.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_farm_record, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FarmingEntity data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.tvDate.setText(data.Date);
        viewHolder.tvCrops.setText(data.Crops);
        viewHolder.tvDescribe.setText(data.Describe);
        // A null or empty imgurl hides the photo.
        if (data.imgurl == null || data.imgurl.equals("")) {
            viewHolder.image.setVisibility(View.GONE);
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);
            Glide.with(activity).load(data.imgurl).into(viewHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvCrops, tvDescribe;
        public ImageView image;

        public ViewContentHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvCrops = (TextView) view.findViewById(R.id.tv_crops);
            tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
