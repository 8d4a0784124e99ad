/*
 * Binds Require entries to item_require rows showing plant, disease, variety, area in 亩, address,
 * and either the creation time or a submitted indicator. A tap on a row opens
 * RequireDetailActivity for a result, passing the row position and the Require itself. The request
 * code is RequireFragment.updateDetail.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.Activity.RequireDetailActivity;
import com.android.nnb.R;
import com.android.nnb.entity.Require;
import com.android.nnb.fragment.RequireFragment;

import java.util.List;

public class RequireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Require> list;
    private Activity activity;

    public RequireAdapter(Activity activity, List<Require> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rootView = (ViewGroup) (LayoutInflater.from(activity).inflate(R.layout.item_require, parent, false));
        return new ViewContentHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Require data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.tv_plant.setText(data.PlantName);
        viewHolder.tv_disease.setText(data.DiseasesName);
        viewHolder.tv_ver.setText(data.VarietyName);
        // The area value is followed by the unit 亩, e.g. Area 12 shows as 12亩.
        viewHolder.tv_area.setText(data.Area + "亩");
        viewHolder.tv_time.setText(data.CreateTime);
        viewHolder.tv_address.setText(data.Address);
        // The submitted flag swaps which of tv_time and tv_submitted is visible; both are set each
        // time so recycled rows do not keep the other state.
        if (data.submited) {//已提交
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_submitted.setVisibility(View.GONE);
        } else {//未提交
            viewHolder.tv_time.setVisibility(View.GONE);
            viewHolder.tv_submitted.setVisibility(View.VISIBLE);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RequireDetailActivity.class);
                // position is captured as final at bind time, so it is the index this row held
                // then, sent along with the entry so the result can be tied back to it.
                intent.putExtra("position", position);
                // Passing the Require as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("require", data);
                // startActivityForResult with RequireFragment.updateDetail lets the result handler
                // match this request by that code.
                activity.startActivityForResult(intent, RequireFragment.updateDetail);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the root for the click listener and looks up the seven TextViews once.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_plant;
        public TextView tv_disease;
        public TextView tv_ver;
        public TextView tv_area;
        public TextView tv_time;
        public TextView tv_address;
        public TextView tv_submitted;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tv_plant = (TextView) rootView.findViewById(R.id.tv_plant);
            tv_disease = (TextView) rootView.findViewById(R.id.tv_disease);
            tv_ver = (TextView) rootView.findViewById(R.id.tv_ver);
            tv_area = (TextView) rootView.findViewById(R.id.tv_area);
            tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            tv_address = (TextView) rootView.findViewById(R.id.tv_address);
            tv_submitted = (TextView) rootView.findViewById(R.id.tv_submitted);
        }
    }
}
