/*
 * BaseAdapter that shows one image per Pests entry, choosing the image by using the entry's
 * TableName as a mipmap resource name. getView reuses cells through a Holder tag and passes the
 * looked-up id to Glide.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.nnb.R;
import com.android.nnb.entity.Pests;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * @describ 调查表图片适配器
 */
public class ShowTableAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * This empty list is replaced by the constructor argument.
     */
    private List<Pests> list = new ArrayList<Pests>();
    private Activity activity;

    public ShowTableAdapter(Activity activity, List<Pests> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        final Pests data = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_table_picture, null);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        // TableName must match a mipmap file name exactly: for example, a TableName of "abc" loads
        // R.mipmap.abc if that resource exists.
        Glide.with(activity).load(getResource(data.TableName)).thumbnail(0.5f).into(holder.iv_photo);
        return convertView;
    }

    public int getResource(String imageName) {
        Context ctx = activity;
        // getIdentifier resolves the name at runtime, which is slower than a direct R reference
        // and finds nothing for names with no matching mipmap.
        int resId = ctx.getResources().getIdentifier(imageName, "mipmap", ctx.getPackageName());
        //如果没有在"mipmap"下找到imageName,将会返回0
        return resId;
    }

    private class Holder {
        ImageView iv_photo;
    }

}
