/*
 * Lists TaskEntity items for TaskSubmitedTableActivity, one item_submited_task_table row each
 * showing the table name and the survey date. The inflater is built once in the constructor, and
 * rows are recycled through a Holder kept as the view tag. An ItemClick callback can be stored
 * through setItemClick.
 */
package com.android.nnb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.nnb.Activity.TaskSubmitedTableActivity;
import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.xml.TaskEntity;

import java.util.ArrayList;
import java.util.List;

public class SubmitedTaskTableAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument. Counts and lookups therefore run
     * on the caller's list, which is held by reference.
     */
    private List<TaskEntity> list = new ArrayList<>();
    private LayoutInflater inflater;
    private TaskSubmitedTableActivity activity;
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public SubmitedTaskTableAdapter(TaskSubmitedTableActivity activity, List<TaskEntity> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TaskEntity taskEntity = list.get(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_submited_task_table, null);
            holder.textViewName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.textViewTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both texts are written on each call, so a recycled row never keeps the previous task's
        // name or date.
        holder.textViewName.setText(taskEntity.tabName);

        holder.textViewTime.setText(taskEntity.surveyDate);
        return convertView;
    }

    private class Holder {
        TextView textViewName;
        TextView textViewTime;
    }
}
