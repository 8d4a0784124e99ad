/*
 * Lists SubsiderEntity items in a ListView, one item_subsiders row each with a Glide-loaded image,
 * a title and a content text. Rows are recycled through a Holder stored as the view tag.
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
import com.android.nnb.entity.SubsiderEntity;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class SubsidersAdapter extends BaseAdapter {
    private Activity activity;
    private List<SubsiderEntity> list;
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");


    public SubsidersAdapter(Activity activity, List<SubsiderEntity> list) {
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
        final SubsiderEntity subsiderEntity = list.get(position);
        Holder holder;
        // Views are looked up only when a row is first inflated; a recycled row gets its Holder
        // back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_subsiders, null);
            holder.ImgSrc = (ImageView) convertView.findViewById(R.id.ImgSrc);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Glide cancels any pending load on a recycled ImageView before it starts this one. It
        // shows icon_default_image until the image arrives and loads a half-size thumbnail first.
        Glide.with(activity).load(subsiderEntity.ImgSrc).placeholder(R.mipmap.icon_default_image).thumbnail(0.5f).into(holder.ImgSrc);
        holder.title.setText(subsiderEntity.title);
        // 服务端返回的是字面量 "\n"，替换成真正的换行
        holder.content.setText(subsiderEntity.content.replace("\\n", "\n"));

        return convertView;
    }

    private class Holder {
        public ImageView ImgSrc;
        public TextView title;
        public TextView content;
    }
}
