/*
 * Lists stored TaskEntity records with their name and survey date, and offers a delete area on
 * some rows. getView inflates or reuses a row through a tagged Holder. It then shows or hides the
 * delete area from the entity's statue value, and forwards delete taps to the ItemClick set
 * through setItemClick.
 */
package com.android.nnb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.Activity.PestsHistoricalActivity;
import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.xml.TaskEntity;

import java.util.List;

public class LocalTaskAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TaskEntity> list;
    /**
     * Receives the row position when a delete area is tapped; it may be left null.
     */
    private ItemClick itemClick;
    private PestsHistoricalActivity activity;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public LocalTaskAdapter(PestsHistoricalActivity activity, List<TaskEntity> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        final TaskEntity entity = list.get(position);
        // New rows are inflated and their views cached in the tag; recycled rows reuse that cache.
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_local_task, null);
            holder.textViewName = (TextView) view.findViewById(R.id.tv_name);
            holder.textViewTime = (TextView) view.findViewById(R.id.tv_time);
            holder.locationView = (RelativeLayout) view.findViewById(R.id.ll_location);
            holder.deleteView = (RelativeLayout) view.findViewById(R.id.rl_delete);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // A statue of 1 hides the delete area; any other value, such as 0 or 2, shows it.
        if (entity.statue == 1) {
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every call, so a recycled row reports its current position
        // and not the one it was first built for. With no ItemClick set, the tap is ignored.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onItemClick(position);
                }

            }
        });
        holder.textViewName.setText(entity.tabName);
        holder.textViewTime.setText(entity.surveyDate);
        return view;
    }

    private class Holder {
        TextView textViewName;
        TextView textViewTime;
        RelativeLayout locationView;
        RelativeLayout deleteView;
    }
}
