/*
 * Bubble dialog from the happybubble library that shows a two-item menu below its anchor. The
 * constructor inflates the layout, and clicks on either item go through onClick to the listener
 * set by setClickListener.
 */
package com.android.nnb.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.nnb.R;
import com.xujiaji.happybubble.BubbleDialog;

/**
 * 在锚点下方弹出的操作气泡对话框
 */
public class CustomOperateDialog extends BubbleDialog implements View.OnClickListener {
	public ViewHolder mViewHolder;
	private OnClickCustomButtonListener mListener;
	private Context context;

	public CustomOperateDialog(Context context) {
		super(context);
		this.context = context;
		calBar(true);
		setTransParentBackground();
		setPosition(Position.BOTTOM);
		setOffsetY(8);

		View inflate = LayoutInflater.from(context).inflate(R.layout.view_home_page_popup_window, null);
		mViewHolder = new ViewHolder(inflate);
		addContentView(inflate);
		// Both items share this object as click handler, so the listener receives the clicked view
		// and must tell the two apart by its id. Clicks that arrive before a listener is set are
		// ignored.
		mViewHolder.ll_1.setOnClickListener(this);
		mViewHolder.ll_2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClick(v);
		}
	}

	/**
	 * 弹窗视图Holder
	 */
	public static class ViewHolder {
		public LinearLayout ll_1;
		public LinearLayout ll_2;

		public ViewHolder(View mView) {
			ll_1=(LinearLayout)mView.findViewById(R.id.ll_1);
			ll_2=(LinearLayout)mView.findViewById(R.id.ll_2);
		}
	}

	/**
	 * customButton点击监听器
	 */
	public interface OnClickCustomButtonListener {
		void onClick(View v);
	}

	/**
	 * 设置按钮监听
	 *
	 * @param listener 点击监听器
	 */
	public void setClickListener(OnClickCustomButtonListener listener) {
		this.mListener = listener;
	}

}
