/*
 * Shows BingchongShangbao records in a ListView for PestsHistoricalActivity, one
 * item_submited_task row per record with its Chinese table name and its sum. The inflater is
 * created once from the activity in the constructor. Rows are recycled through a Holder stored as
 * the view tag. setItemClick stores an ItemClick callback in a field.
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
import com.android.nnb.entity.BingchongShangbao;
import com.android.nnb.interfaces.ItemClick;

import java.util.List;

public class SubmitedTaskAdapter extends BaseAdapter {
    private List<BingchongShangbao> list;
    private LayoutInflater inflater;
    private PestsHistoricalActivity activity;
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public SubmitedTaskAdapter(PestsHistoricalActivity activity, List<BingchongShangbao> list) {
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
        final BingchongShangbao bingchongShangbao = list.get(position);
        Holder holder;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // Holder from its tag. Because of that, both texts below are set on every call so that no
        // value from the row's previous record remains.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_submited_task, null);
            holder.textViewName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.locationView = (RelativeLayout) convertView.findViewById(R.id.ll_location);
            holder.tv_save_num = (TextView) convertView.findViewById(R.id.tv_save_num);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textViewName.setText(bingchongShangbao.getTableNameForChinese());
        holder.tv_save_num.setText(bingchongShangbao.getSum());
        return convertView;
    }

    private class Holder {
        TextView textViewName;
        RelativeLayout locationView;
        TextView tv_save_num;
    }
}
