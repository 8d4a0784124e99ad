/*
 * Fills a ListView with MaterialsEntivity rows from the item_store layout, showing a cover image,
 * store name and address. getView reuses convertView and keeps its view references in a Holder
 * stored as the view's tag, so lookups happen only when a row is first inflated. UpdateList swaps
 * in a new backing list and asks the ListView to redraw.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.MaterialsEntivity;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class MaterialsAdapter extends BaseAdapter {
    private Activity activity;
    private List<MaterialsEntivity> list;
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

    public MaterialsAdapter(Activity activity, List<MaterialsEntivity> list) {
        this.activity = activity;
        this.list = list;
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
        // The position doubles as the id, so ids follow the list order and are not stable when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MaterialsEntivity data = list.get(position);
        Holder holder = null;
        View view = null;
        // A fresh row is inflated and tagged with a new Holder; otherwise the recycled view's
        // Holder is read back from its tag.
        if (convertView == null) {
            holder = new Holder();
            // With a null root, the layout parameters on the item's root element are not applied.
            view = LayoutInflater.from(activity).inflate(R.layout.item_store,
                    null);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.tv_storesname = (TextView) view
                    .findViewById(R.id.tv_storesname);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_contents = (TextView) view.findViewById(R.id.tv_contents);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // A missing or empty cover gets a generated image address ending in a number from 1 to 10.
        // Math.random()*10+1 lies in [1,11) and the cast truncates it, so 0.37 gives 4.7 and then
        // 4. The address is stored in the entity, so later binds reuse the same image.
        if (data.CoverImg==null||data.CoverImg.equals("")) {
            data.CoverImg="http://203.0.113.10:8486/photo/"+(int)(Math.random()*10+1)+".jpg";
        }
        Glide.with(activity).load(data.CoverImg)
                .placeholder(R.mipmap.icon_default_image)
                .thumbnail(0.5f)
                .into(holder.image);
        holder.tv_storesname.setText(data.StoresName);
        String address = data.Address;
        holder.tv_address.setText(address);
        return view;
    }

    private class Holder {
        public ImageView image;
        public TextView tv_address;
        public TextView tv_storesname;
        public TextView tv_contents;
    }

    /**
     * Replaces the list reference itself, and notifyDataSetChanged makes the ListView call getView
     * again for the visible rows.
     */
    public void UpdateList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
