/*
 * Supplies list rows for Pests entries, each showing the entry's TableName with an icon. getView
 * inflates item_tab_list anew on each call and swaps in icon_dc only for entries whose TypeTble is
 * 1. Other rows keep whatever image the layout itself defines.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.Pests;

import java.util.List;

public class TaskExpandableListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Pests> list;
    private Activity activity;

    public TaskExpandableListAdapter(Activity activity, List<Pests> list) {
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
        // The position serves as the id, so ids are not tied to particular Pests objects.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pests pests = list.get(position);
        Holder holder = new Holder();
        convertView = inflater.inflate(R.layout.item_tab_list, null);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_image = (ImageView) convertView.findViewById(R.id.image);

        convertView.setTag(holder);
        // The row was just inflated, so other types need no reset and show the layout's default
        // image.
        if(pests.TypeTble==1){
            holder.tv_image.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_dc));
        }
        holder.tv_name.setText(pests.TableName);
        return convertView;
    }

    private class Holder {
        TextView tv_name;
        ImageView tv_image;
    }
}
