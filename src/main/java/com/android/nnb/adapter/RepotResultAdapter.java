/*
 * Binds RepotResult entries to item_repot_result rows, copying the status, check time, user, time
 * and result strings into five TextViews. The status view's selected state follows checkType,
 * letting the layout style it differently for one value. The list is kept by reference and read
 * directly by getItemCount and binding.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.RepotResult;

import java.util.List;

public class RepotResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    List<RepotResult> list;

    public RepotResultAdapter(Activity activity, List<RepotResult> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup rootView = (ViewGroup) (LayoutInflater.from(activity).inflate(R.layout.item_repot_result, parent, false));

        return new RepotResultAdapter.ViewContentHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepotResultAdapter.ViewContentHolder viewHolder = (RepotResultAdapter.ViewContentHolder) holder;
        RepotResult data = list.get(position);
        // The strings are set as they are, so a null field shows as empty text.
        viewHolder.tv_stats.setText(data.stats);
        viewHolder.id_check_time.setText(data.checkTime);
        viewHolder.tv_user.setText(data.user);
        viewHolder.tv_time.setText(data.time);
        viewHolder.tv_result.setText(data.result);
        // Only checkType "1" selects tv_stats; any other value clears it, which also resets a
        // recycled row that was selected before.
        if (data.checkType.equals("1")){
            viewHolder.tv_stats.setSelected(true);
        }else {
            viewHolder.tv_stats.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row root and the five TextViews found once at creation.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_stats;
        public TextView id_check_time;
        public TextView tv_user;
        public TextView tv_time;
        public TextView tv_result;


        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tv_stats = (TextView) rootView.findViewById(R.id.tv_stats);
            id_check_time = (TextView) rootView.findViewById(R.id.id_check_time);
            tv_user = (TextView) rootView.findViewById(R.id.tv_user);
            tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            tv_result = (TextView) rootView.findViewById(R.id.tv_result);
        }
    }
}
