/*
 * Shows Farming field records in a RecyclerView, each with a photo, a title, a location, a crop
 * label and an area in 亩. Tapping a row opens one of two edit screens for that record through
 * startActivityForResult, passing the record and its row position. The result returns to the
 * hosting Activity's onActivityResult under request code 2001.
 */
package com.android.nnb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.addFarmingActivity;
import com.android.nnb.Activity.addFarmingFarmersActivity;
import com.android.nnb.R;
import com.android.nnb.entity.Farming;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FarmingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Farming> list;

    public FarmingAdapter(Activity activity, List<Farming> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup viewGroup1 = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_farming, viewGroup, false);
        return new ViewContentHolder(viewGroup1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // position is final so the click listener can capture it, and the lint warning about doing
        // so is suppressed. It is the position at bind time and stays unchanged if rows move
        // without a rebind.
        final Farming data = list.get(position);
        ViewContentHolder holder = (ViewContentHolder) viewHolder;

        //加载图片
        Glide.with(activity).load(data.img_path).placeholder(R.mipmap.icon_default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.5f).into(holder.iv_tian);

        // test_program takes priority as the title, and demonstrationName shows only when
        // test_program is empty. Both test_program and test_name must be non-null because equals
        // is called on them.
        if (data.test_program.equals("")){
            holder.tv_name.setText(data.demonstrationName);
        }else{
            holder.tv_name.setText(data.test_program);
        }

        holder.tv_address.setText(data.location);
        // Both branches leave tv_plant showing test_name, including an empty one. The text is
        // always reset, so a recycled holder keeps none of the previous row's label.
        if (data.test_name.equals("")){
            holder.tv_plant.setText("");
        }else {
            holder.tv_plant.setText(data.test_name);
        }
        // For a proportion of 12, the text reads "12亩".
        holder.tv_area.setText(data.proportion + "亩");

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, addFarmingActivity.class);
                // A field_type of "1" switches to addFarmingFarmersActivity, and any other value
                // keeps addFarmingActivity. The type is read from list.get(position) at click
                // time, while the "farming" extra is the data captured at bind time.
                if (list.get(position).field_type.equals("1")){
                    intent = new Intent(activity, addFarmingFarmersActivity.class);
                }
                intent.putExtra("farming", data);
                intent.putExtra("position", position);
                // 2001 is the request code the hosting Activity receives in onActivityResult when
                // the edit screen finishes.
                activity.startActivityForResult(intent, 2001);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {


        public View rootView;
        public ImageView iv_tian;
        public TextView tv_name, tv_address, tv_plant, tv_area;

        public ViewContentHolder(View view) {
            super(view);
            this.rootView = view;
            iv_tian = (ImageView) view.findViewById(R.id.iv_tian);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_area = (TextView) view.findViewById(R.id.tv_area);
            tv_plant = (TextView) view.findViewById(R.id.tv_plant);
        }
    }
}
