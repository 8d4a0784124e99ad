/*
 * Fills the name, description and address TextViews of a given view from a DefendControl. It does
 * this only when the host is a FlyingDetailActivity, and otherwise just stores the arguments.
 */
package com.android.nnb.Activity.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.Activity.FlyingDetailActivity;
import com.android.nnb.R;
import com.android.nnb.entity.DefendControl;

/**
 * 防治数据详情展示
 */
public class DefendDetail {

	View view;
	Activity activity;
	DefendControl data;

	public DefendDetail(Activity activity, View view, DefendControl data) {
		this.activity = activity;
		this.view = view;
		this.data = data;
		if (activity instanceof FlyingDetailActivity) {
			initFlyingDetail();
		}
	}

	/**
	 * The description gets two full-width spaces in front as a paragraph indent.
	 */
	private void initFlyingDetail() {
		((TextView) view.findViewById(R.id.tv_name)).setText(data.name);
		((TextView) view.findViewById(R.id.tv_des)).setText("　　" + data.description);
		((TextView) view.findViewById(R.id.tv_address)).setText(data.address);
	}
}
