/*
 * Feeds a ListView from a list of Report objects, showing each report's name as the title and its
 * time as the description. getView inflates item_report afresh on every call and fills it from the
 * item at that position. Ids are the positions themselves.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter {
	/**
	 * The empty ArrayList is replaced by the constructor argument, so the caller's list is the one
	 * read.
	 */
	private List<Report> list =new ArrayList<>();
	private Activity activity;

	public ReportAdapter(Activity activity,List<Report> list) {
		this.list =list;
		this.activity=activity;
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
		Report report =list.get(position);
		Holder holder=new Holder();
		// A new row is inflated with a null root each time, so convertView is never reused and the
		// Holder is only a local.
		convertView=LayoutInflater.from(activity).inflate(R.layout.item_report, null);
		holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
		holder.tv_description=(TextView)convertView.findViewById(R.id.tv_description);
		holder.tv_title.setText(report.name);
		holder.tv_description.setText(report.time);
		return convertView;
	}
	private class Holder{
		TextView tv_title;
		TextView tv_description;
	}

	private String[] data;


}
