/*
 * BaseAdapter for a list or grid of media thumbnails. getView inflates item_photo only when no
 * recycled view is given, stores the found views in a Holder tag, and reuses them through
 * convertView afterwards. Each bind hides the delete control, so cells are display-only, and loads
 * the file path through Glide unless the item's suffix is empty.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.photo.MediaEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShowMediaAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * This empty list is replaced by the constructor argument.
     */
    private List<MediaEntity> list = new ArrayList<MediaEntity>();
    private Activity activity;

    public ShowMediaAdapter(Activity activity, List<MediaEntity> list) {
        inflater = LayoutInflater.from(activity);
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
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        final MediaEntity data = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            // With a null root, the item layout's own layout_ attributes are dropped and the
            // parent's defaults apply.
            convertView = inflater.inflate(R.layout.item_photo, null);
            holder.iv_photo = (ImageView) convertView
                    .findViewById(R.id.iv_photo);

            holder.iv_delete = (RelativeLayout) convertView
                    .findViewById(R.id.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        // Set on every bind, so a recycled view never shows the control.
        holder.iv_delete.setVisibility(View.GONE);
        // Items with an empty file suffix get no image load and show the placeholder instead.
        // A null suffix throws.
        if (!data.filelastname.equals(""))
            Glide.with(activity).load(data.filepath).placeholder(R.mipmap.icon_default).thumbnail(0.5f).into(holder.iv_photo);
        else
            Glide.with(activity).load((String) null).placeholder(R.mipmap.icon_default).into(holder.iv_photo);
        return convertView;
    }

    private class Holder {
        ImageView iv_photo;
        RelativeLayout iv_delete;
    }

}
