/*
 * Lists files described by maps in a ListView-style widget, showing each file's name, its time and
 * an icon chosen by file suffix. Rows are recycled through a Holder stored in the view's tag.
 * getView inflates item_file_mang only when no recycled view is offered, then fills the text and
 * picks the icon branch from the "fileSuffix" entry.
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
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

public class FileMangAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Each element holds one file's properties keyed by string, and the list is held by reference.
     */
    private ArrayList<Map<String, Object>> map;
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

    public FileMangAdapter(Activity activity, ArrayList<Map<String, Object>> map) {
        this.activity = activity;
        this.map = map;

    }

    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public Object getItem(int position) {
        return map.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        Map<String, Object> data = map.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_file_mang,null);

            holder.myFileImage = convertView.findViewById(R.id.myFileImage);
            holder.myFileName = convertView.findViewById(R.id.myFileName);
            holder.fileDate = convertView.findViewById(R.id.fileDate);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each map must contain "fileName", "fileTime", "filePath" and "fileSuffix", because
        // toString is called on every value. A missing key gives null from get, and the call then
        // throws.
        holder.myFileName.setText(data.get("fileName").toString());
        holder.fileDate.setText(data.get("fileTime").toString());
        String filePath = data.get("filePath").toString();
        String fileSuffix = data.get("fileSuffix").toString();
        // The suffix checks are exact and case-sensitive, so "doc" gets the document icon but
        // "DOC" falls through to the generic file icon in the last branch.
        if (fileSuffix.equals("doc")||fileSuffix.equals("docx")){
            // For documents, PDFs and spreadsheets the file itself is never loaded; these branches
            // differ only in the placeholder icon they set.
            Glide.with(activity).load("").placeholder(R.mipmap.icon_wendang).thumbnail(0.5f).into(holder.myFileImage);
        }else if (fileSuffix.equals("pdf")){
            Glide.with(activity).load("").placeholder(R.mipmap.icon_pdf).thumbnail(0.5f).into(holder.myFileImage);;
        }else if (fileSuffix.equals("xls") || fileSuffix.equals("xlsx") ){
            Glide.with(activity).load("").placeholder(R.mipmap.icon_biaoge).thumbnail(0.5f).into(holder.myFileImage);;
        }else if (fileSuffix.equals("png") || fileSuffix.equals("jpg")){
            // Only png and jpg load the file at filePath itself, and the generic file icon shows
            // while that image loads.
            Glide.with(activity).load(filePath).placeholder(R.mipmap.icon_wenjian).thumbnail(0.5f).into(holder.myFileImage);;
        }else {
            Glide.with(activity).load("").placeholder(R.mipmap.icon_wenjian).thumbnail(0.5f).into(holder.myFileImage);;
        }

        return convertView;
    }

    private class Holder {
        public ImageView myFileImage;
        public TextView myFileName;
        public TextView fileDate;

    }

}
