/*
 * Single-tile version of the attachment adapter: getCount is fixed at 1, so only position 0 is
 * ever drawn. If the list holds exactly one entry, that tile is the add-camera tile with delete
 * hidden. With more entries it shows the first entry's photoPath and a delete button, and taps
 * pass the position to ItemClick.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

/**
 * 图片适配器
 */

public class MediaAdapterStores extends BaseAdapter {
    private List<MediaEntity> list;
    private Activity activity;
    private ItemClick itemClick;
    public MediaAdapterStores(Activity activity, List<MediaEntity> list, ItemClick itemClick) {
        super();
        this.list = list;
        this.activity = activity;
        this.itemClick=itemClick;
    }
    @Override
    public int getCount() {
        // With list size 1, position 0 is the last entry and becomes the add tile. With size 2,
        // position 0 shows a photo and entry 1 is never drawn.
        return 1; //仅仅只有一张图片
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
        // The list must hold at least one entry, otherwise get(0) throws.
        MediaEntity mediaEntity = list.get(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photo_amm, null);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_delete=(RelativeLayout) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();

        }
        if (position==(list.size()-1)){
            Glide.with(activity).load(R.mipmap.icon_add_camera).into(holder.iv_photo);
            holder.iv_delete.setVisibility(View.GONE);

        }else{
            holder.iv_delete.setVisibility(View.VISIBLE);
            // Loads with the default image as placeholder and a half-size thumbnail first. There
            // is no listener, since this layout has no progress bar.
            RequestBuilder<Drawable> request = Glide.with(activity).load(mediaEntity.photoPath).placeholder(R.mipmap.icon_default_image)
                    .thumbnail(0.5f);
            request.into(holder.iv_photo);
        }
        // Rebound each call so a recycled view reports its current position.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(position);
            }
        });
        return convertView;
    }
    private class Holder {
        ImageView iv_photo;
        RelativeLayout iv_delete;
    }
}
