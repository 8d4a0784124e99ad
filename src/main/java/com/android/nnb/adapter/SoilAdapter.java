/*
 * Lists Report entries in a ListView, one item_soil row each showing the report name and its time
 * passed through StrUtil.convertData. Rows are reused through a Holder kept in the view tag.
 * Tapping a row copies the report's guid, share URL, name and content into a News object with
 * newsType 1. It then opens WebviewlikeActivity with that object under the extra key "news".
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.WebviewlikeActivity;
import com.android.nnb.R;
import com.android.nnb.entity.News;
import com.android.nnb.entity.Report;
import com.android.nnb.util.StrUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class SoilAdapter extends BaseAdapter {
    private Activity activity;
    private List<Report> list;
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");


    public SoilAdapter(Activity activity, List<Report> list) {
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
        final Report report = list.get(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_soil, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.textViewDescription = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textViewTitle.setText(report.name);

        holder.textViewDescription.setText(StrUtil.convertData(report.time));

        // The listener is set again on every call and replaces the one from the row's earlier use.
        // A recycled row therefore always opens the report it currently shows, since the lambda
        // captures this call's report.
        convertView.setOnClickListener(v -> {
            News news = new News();
            news.Guid = report.guid;
            news.newsType = 1;
            news.shareUrl = report.shareUrl;
            news.title = report.name;
            news.content = report.content;
            Intent intent = new Intent(activity, WebviewlikeActivity.class);
            // This putExtra call compiles only because News is Serializable or Parcelable, and the
            // object travels inside the Intent.
            intent.putExtra("news", news);
            activity.startActivity(intent);
        });

        return convertView;
    }

    private class Holder {
        public ImageView imageView;
        public TextView textViewTitle;
        public TextView textViewDescription;
    }
}
