/*
 * Shows a city list in which each row has a letter header that appears only where a new pinyin
 * initial starts, while the first two rows get fixed labels instead. The constructor and initData
 * build alphaIndexer, which maps each initial to the first row that starts it; callers read it
 * through getCityMap to jump to a letter. getView works out header visibility per row by comparing
 * the row's initial with the previous row's. Taps on a city name are forwarded to the supplied
 * ItemClick.
 */
package com.android.nnb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.util.DigitUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter{

	private Context context;
	private List<CityEntity> list;
	/**
	 * Maps an initial letter to the first row index with that initial; rows 0 and 1 are left out
	 * whenever the list has more than two entries.
	 */
	private Map<String, Integer> alphaIndexer;
	private String[] sections;
	private ItemClick itemClick;

	public CityAdapter(Context context, List<CityEntity> list, ItemClick itemClick) {
		this.itemClick = itemClick;
		this.context = context;
		this.list = list;

		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		// Skipping rows 0 and 1 matches getView, which labels them with fixed text. At i = 2 the
		// previous row is still compared, so for initials [G, B, B, C] the map gets only C at 3,
		// since row 2 shares B with row 1.
		int temp = list.size() > 2 ? 2 : 0;
		for (int i = temp; i < list.size(); i++) {
			String currentAlpha = DigitUtil.getPinYinFirst(list.get(i).cityName);
			String previousAlpha = i-1 >= 0 ? DigitUtil.getPinYinFirst(list.get(i-1).cityName) : " ";
			if (!previousAlpha.equals(currentAlpha)) {
				String name = DigitUtil.getPinYinFirst(list.get(i).cityName);
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}

	}

	/**
	 * Repeats the constructor's indexing and should be called after the list contents change. It
	 * replaces alphaIndexer with a new map, so a map taken earlier from getCityMap keeps the old
	 * entries.
	 */
	public void initData(){
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		int temp = list.size() > 2 ? 2: 0;
		for (int i = temp; i < list.size(); i++) {
			String currentAlpha = DigitUtil.getPinYinFirst(list.get(i).cityName);
			String previousAlpha = i-1 >= 0 ? DigitUtil.getPinYinFirst(list.get(i-1).cityName) : " ";
			if (!previousAlpha.equals(currentAlpha)) {
				String name = DigitUtil.getPinYinFirst(list.get(i).cityName);
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}

	public Map<String,Integer> getCityMap(){
		return alphaIndexer;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.item_city_alpha);
			holder.name = (TextView) convertView.findViewById(R.id.item_city_name);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).cityName);
		String currentStr = "";

		if (position == 0){
			currentStr = "当前";
			holder.alpha.setVisibility(View.VISIBLE);
		}else if (position==1){
			currentStr = "GPS定位";
			holder.alpha.setVisibility(View.VISIBLE);
		}else {
			// From row 2 on, the header shows only when this row's initial differs from the row
			// above, so a run of same-letter cities gets a single header.
			currentStr = DigitUtil.getPinYinFirst(list.get(position).cityName);
			String previousStr = position-1 >= 0 ? DigitUtil.getPinYinFirst(list.get(position-1).cityName) : " ";
			if (!previousStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
			}else{
				holder.alpha.setVisibility(View.GONE);
			}
		}
		holder.alpha.setText(currentStr);


		// Only the name view is clickable. The listener is reset on every bind so that a recycled
		// row reports the position it currently shows.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClick.onItemClick(position);
			}
		});

		return convertView;
	}

	private class ViewHolder{
		TextView alpha;
		TextView name;
		RelativeLayout rl_item;
	}
}
