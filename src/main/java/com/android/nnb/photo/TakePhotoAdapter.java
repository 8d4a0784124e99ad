/*
 * Grid adapter for the photos picked so far, whose list ends with one empty entry drawn as an
 * add-photo cell. getCount and getView together cap the grid at maxPhotoCount cells. Each cell's
 * delete control reports its position through the ItemClick passed in.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 选择照片Adapter
 */

public class TakePhotoAdapter extends BaseAdapter {
    private Activity activity;
    private List<MediaEntity> list;
    private ItemClick itemClick;
    /**
     * Defaults to nine; setMaxCount changes it.
     */
    private int maxPhotoCount = 9;

    public TakePhotoAdapter(Activity activity, List<MediaEntity> list, ItemClick itemClick) {
        this.list = list;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    public void setMaxCount(int maxPhotoCount){
        this.maxPhotoCount = maxPhotoCount;
    }

    @Override
    public int getCount() {
        // Once the list holds more entries than the limit, the trailing empty entry falls outside
        // the count and is not shown.
        if (list.size() > maxPhotoCount) {
            return maxPhotoCount;
        } else {
            return list.size();
        }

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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        MediaEntity mediaEntity = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_delete = (RelativeLayout) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The add icon is drawn only while the list has at most maxPhotoCount entries. With a
        // limit of 9, eight photos plus the empty entry give size 9, so position 8 shows the icon.
        // Nine photos give size 10, getCount returns 9, and positions 0 to 8 are all photos.
        if (position == list.size() - 1 && (list.size() < maxPhotoCount + 1)) {
            Glide.with(activity).load(R.mipmap.icon_add_camera).into(holder.iv_photo);
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
            Glide.with(activity).load(mediaEntity.photoPath).placeholder(R.mipmap.icon_default_image).thumbnail(0.5f).into(holder.iv_photo);
        }

        // Set on every bind so a recycled cell reports its current position; on the add cell the
        // control is hidden.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.onItemClick(position);
            }
        });

        return convertView;
    }

    private class Holder {
        RelativeLayout iv_delete;
        ImageView iv_photo;
    }
}
