/*
 * Shows a list of Farming records as cards and sends a tap on a card either to the farming-order
 * screens or to the details screen. The constructor keeps the caller's list by reference, so the
 * caller changes entries and notifies the adapter itself. setIsX switches every card's tap into
 * order mode. Each bound card loads the record's image through Glide and fills its text views.
 * Every screen it launches uses request code 2001, so results come back to the hosting Activity.
 */
package com.android.nnb.Activity.main.adapter;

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
import com.android.nnb.Activity.farming.FarmingDetailsActivity;
import com.android.nnb.R;
import com.android.nnb.entity.Farming;
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FarmingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Farming> list;
    private Activity activity;

    //是否为农事下单
    private boolean isX = false;

    public FarmingAdapter( Activity activity, List<Farming> list) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * This is a one-way switch: nothing here clears isX. The click listener reads isX at tap time,
     * so calling this after binding still affects cards already on screen.
     */
    public void setIsX(){
        isX = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_farming2,viewGroup,false);
       ViewContentHolder holder = new ViewContentHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        Farming farming = list.get(i);
        ViewContentHolder holder = (ViewContentHolder) viewHolder;

        // Corners are rounded with a 60-pixel radius, applied as a bitmap transform.
        Glide.with(activity)
                .load(farming.img_path)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(60)))
                .into(holder.iv_tian);

        // An empty test_program falls back to demonstrationName for the card title.
        if(farming.test_program .equals("") ){
            holder.tv_name.setText(farming.demonstrationName);
        }else {
            holder.tv_name.setText(farming.test_program);
        }
        holder.tv_address.setText(farming.location);

        // VISIBLE is set explicitly because a recycled holder may still carry GONE from an earlier
        // row.
        if (farming.test_name.equals("")){
            holder.tv_plant.setVisibility(View.GONE);
        }else {
            holder.tv_plant.setVisibility(View.VISIBLE);
            holder.tv_plant.setText(farming.test_name);
        }
        // The area is the proportion value followed by the mu unit, e.g. 12 shows as 12亩.
        holder.tv_area.setText(farming.proportion  + "亩");

        holder.rootView.setOnClickListener(v -> {
            if (isX){
                //去农事下单
                Intent intent = new Intent(activity,addFarmingFarmersActivity.class);

                // Users whose stored nUserType is "3" open addFarmingActivity instead of the
                // default addFarmingFarmersActivity. Both screens receive the same "farming"
                // extra.
                if (SharedPreUtil.read("nUserType").equals("3")){
                   intent = new Intent(activity,addFarmingActivity.class);
                }
                intent.putExtra("farming",farming);
                activity.startActivityForResult(intent,2001);

            }else {
                Intent intent = new Intent(activity, FarmingDetailsActivity.class);
                intent.putExtra("farming",farming);
                activity.startActivityForResult(intent,2001);
            }

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public ImageView iv_tian;
        public TextView tv_name,tv_address,tv_area,tv_plant;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            iv_tian = (ImageView) itemView.findViewById(R.id.iv_tian);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_area = (TextView) itemView.findViewById(R.id.tv_area);
            tv_plant = (TextView) itemView.findViewById(R.id.tv_plant);
        }
    }


}
