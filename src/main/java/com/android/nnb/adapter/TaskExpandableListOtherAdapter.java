/*
 * Supplies list rows for Pests entries, showing each TableName with an icon that becomes icon_zbb
 * when TypeTble is 4. getView reuses a recycled convertView when given one and reads its Holder
 * from the tag. Otherwise it inflates item_tab_other_list, looks up the views and stores a new
 * Holder on the view. The Holder also keeps the icon the layout started with, so that recycled
 * rows can be reset.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.Pests;

import java.util.List;

public class TaskExpandableListOtherAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Pests> list;
    private Activity activity;

    public TaskExpandableListOtherAdapter(Activity activity, List<Pests> list) {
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
        // Ids are simply positions, not tied to the Pests objects.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pests pests = list.get(position);
        Holder holder;
        // A null convertView means there is no row to recycle, so one is built and its holder
        // attached for later calls.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_tab_other_list, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            // Read right after inflation, before any setImageDrawable, so it holds the layout's
            // own icon rather than one set for an earlier item.
            holder.defaultIcon = holder.image.getDrawable();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Other types get back the row's original icon, since rows are recycled.
        if(pests.TypeTble==4){
            holder.image.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_zbb));
        } else {
            holder.image.setImageDrawable(holder.defaultIcon);
        }

        holder.tv_name.setText(pests.TableName);
        return convertView;
    }

    private class Holder {
        TextView tv_name;
        ImageView image;
        /**
         * Written only once, when the row is created, and reused on every later bind of that row.
         */
        Drawable defaultIcon;
    }
}
