/*
 * Feeds a ListView with store entries, inflating one item_store row per entry and reusing rows
 * through a Holder kept in the row's tag. getView fills each row with a cover image loaded by
 * Glide, the store name, the address parts joined with no separator, and the contents text. An
 * entry without a cover image is given a randomly numbered image path, which is written back into
 * the entity. UpdateList swaps in a new list and asks the list view to redraw.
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
import com.android.nnb.entity.StoreEntity;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class SocialOrgAdapter extends BaseAdapter {
    private Activity activity;
    private List<StoreEntity> list;
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");


    public SocialOrgAdapter(Activity activity, List<StoreEntity> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StoreEntity item = list.get(position);
        Holder holder;
        // A null convertView means no row is free for reuse, so one is inflated and its child
        // views are looked up once and stored as the tag. A recycled row gets the same Holder back
        // from its tag, which skips the lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_store, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_storesname = (TextView) convertView.findViewById(R.id.tv_storesname);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_contents = (TextView) convertView.findViewById(R.id.tv_contents);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The chosen path is stored in item.CoverImg, so the entity keeps one image on later
        // redraws instead of drawing a new number each time it scrolls into view. Math.random() *
        // 10 + 1 cast to int falls in 1 to 10; for example, 0.37 gives 4.7, then 4.
        if (item.CoverImg == null || item.CoverImg.equals("")) {
            int i = (int) (Math.random() * 10 + 1);
            item.CoverImg = "http://203.0.113.10:8486/photo/" + i + ".jpg";
        }

        Glide.with(activity).load(item.CoverImg).placeholder(R.mipmap.icon_default_image).thumbnail(0.5f).into(holder.image);
        holder.tv_storesname.setText(item.StoresName);
        String adddd = item.Province + item.City + item.County + item.Address;
        holder.tv_address.setText(adddd);
        holder.tv_contents.setText(item.Contents);
        return convertView;
    }

    private class Holder {
        public ImageView image;
        public TextView tv_storesname;
        public TextView tv_address;
        public TextView tv_contents;
    }


    public void UpdateList(List items) {
        this.list = items;
        notifyDataSetChanged();
    }


}
