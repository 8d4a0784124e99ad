/*
 * Shows flight operation records in a RecyclerView, each row with crop, area, pesticide, start
 * time and address. Tapping a row opens FlyRouteActivity and passes the whole FlyRecord as the
 * "FlyRecord" extra. Views are looked up once per holder and rebound for each position.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.Activity.FlyRouteActivity;
import com.android.nnb.R;
import com.android.nnb.entity.FlyRecord;

import java.util.List;

public class FlyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<FlyRecord> list;

    public FlyRecordAdapter(Activity activity, List<FlyRecord> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup viewGroup1 = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_fly_record, viewGroup, false);
        return new ViewContentHolder(viewGroup1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final FlyRecord data = list.get(i);
        ViewContentHolder holder = (ViewContentHolder) viewHolder;

        holder.tv_plant.setText(data.plant);
        // The labels are built by concatenation: an area of 30 reads "30亩", a pesticide of X reads
        // "用药 X", and a dateTime of T reads "T 开始作业".
        holder.tv_area.setText(data.area + "亩");
        holder.tv_pesticide.setText("用药 " + data.pesticide);
        holder.tv_time.setText(data.dateTime + " 开始作业");
        holder.tv_address.setText(data.address);
        // The listener is replaced on each bind and captures this bind's data, so the route that
        // opens always matches the row on screen.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FlyRouteActivity.class);
                // FlyRecord must be Serializable or Parcelable for this putExtra overload to
                // compile.
                intent.putExtra("FlyRecord", data);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Keeps the five text views found in item_fly_record so binding does not search for them
     * again.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView tv_area, tv_address, tv_plant, tv_time, tv_pesticide;

        public ViewContentHolder(View view) {
            super(view);
            this.rootView = view;
            tv_plant = (TextView) view.findViewById(R.id.tv_plant);
            tv_area = (TextView) view.findViewById(R.id.tv_area);
            tv_pesticide = (TextView) view.findViewById(R.id.tv_pesticide);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
        }
    }
}
