/*
 * Adapter that shows a list of image URLs or paths as grid cells, each loaded through Glide. A tap
 * opens ShowPhotoActivity with the whole list and the tapped position, so the viewer can page
 * through every image.
 */
package com.android.nnb.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 展示照片Adapter
 */

public class ShowPhotoAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Kept by reference, so changes the caller makes to it appear after notifyDataSetChanged and
     * are also what the viewer receives.
     */
    private ArrayList<String> list;

    public ShowPhotoAdapter(Activity activity, ArrayList<String> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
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
        // Reuses a recycled cell's Holder when one is given, and inflates item_show_photo only for
        // new cells.
        Holder holder = null;
        final String url = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_show_photo, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Shows the default image until loading finishes, and requests a half-size thumbnail
        // first.
        Glide.with(activity).load(url).placeholder(R.mipmap.icon_default_image).thumbnail(0.5f).into(holder.imageView);
        //带查看大图
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set again on each bind, so a recycled cell opens the position it
                // now shows rather than the one it was built for.
                Intent intent = new Intent(activity, ShowPhotoActivity.class);
                intent.putExtra("currentPosition", position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", list);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    private class Holder {
        ImageView imageView;
    }
}
