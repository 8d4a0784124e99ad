/*
 * Shows a list of name strings in a RecyclerView, one row per string, and turns a row tap into a
 * request for the details screen. Each row is inflated from the same layout and its text is set
 * from the list entry. A click starts CultivatedDetailsActivity for a result, using the upDataCode
 * request code exposed by the hosting CultivatedHistoricalActivity, so that activity receives the
 * result when the screen closes.
 */
package com.android.nnb.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.Activity.vegetables.CultivatedDetailsActivity;
import com.android.nnb.Activity.vegetables.CultivatedHistoricalActivity;
import com.android.nnb.R;

import java.util.List;

public class CultivatedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is held by reference, not copied. Edits the host makes to it show up once
     * the adapter is notified.
     */
    private List<String> list;
    private CultivatedHistoricalActivity activity;

    public CultivatedListAdapter(CultivatedHistoricalActivity activity, List<String> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_tab_cultivated_list, parent, false);
        return new ViewContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        String name = list.get(position);
        viewHolder.tv_name.setText(name);
        // The listener is set again on every bind, so it captures the name of the row now shown
        // and not the name of an earlier row this recycled holder displayed.
        viewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, CultivatedDetailsActivity.class);
            intent.putExtra("type", "园艺");
            intent.putExtra("title", name);
            activity.startActivityForResult(intent, activity.upDataCode);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView tv_name;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tv_name = rootView.findViewById(R.id.tv_name);
        }
    }
}
