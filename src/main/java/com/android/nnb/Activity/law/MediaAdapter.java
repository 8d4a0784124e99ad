/*
 * Adapts a list of Media into photo tiles and shows at most maxPhotoCount of them. The last list
 * entry is drawn as an add-camera tile without a delete button. Every other entry loads its
 * photoPath through Glide with a placeholder and a half-size thumbnail. Tapping a delete button
 * passes the tile's position to the ItemClick callback.
 */
package com.android.nnb.Activity.law;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.entity.Media;
import com.android.nnb.interfaces.ItemClick;
import com.bumptech.glide.Glide;

import java.util.List;

public class MediaAdapter extends BaseAdapter {

    private List<Media> list;
    private Activity activity;
    private ItemClick itemClick;

    /**
     * Limits the number of tiles shown; the default is 3, and -1 removes the limit.
     */
    private int maxPhotoCount = 3;

    public MediaAdapter(Activity activity, List<Media> list, ItemClick itemClick) {
        this.list = list;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    @Override
    public int getCount() {
        // For example, a limit of 3 with 5 items gives 3, and with 2 items gives 2.
        int count = 0;
        if (maxPhotoCount == -1) {
            count = list.size();
        } else {
            if (list.size() > maxPhotoCount) {
                count = maxPhotoCount;
            } else {
                count = list.size();
            }
        }
        return count;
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
        // A recycled row reuses the Holder stored in its tag instead of finding its views again.
        Holder holder = null;
        Media media = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);

            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_delete = (RelativeLayout) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The check uses the list size, not getCount, so the add tile is drawn for whichever Media
        // is last in the list.
        if (position == list.size() - 1) {
            Glide.with(activity)
                    .load(R.mipmap.icon_add_camera)
                    .into(holder.iv_photo);
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);

            Glide.with(activity)
                    .load(media.photoPath)
                    .placeholder(R.mipmap.icon_default_image)//设置占位图
                    .thumbnail(0.5f)
                    .into(holder.iv_photo);
        }

        // The listener is set again on every bind because a recycled row can show a different
        // position.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.onItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the two child views of an item_photo row.
     */
    private class Holder {
        ImageView iv_photo;
        RelativeLayout iv_delete;
    }

}
