/*
 * Shows a row of text tabs from a list of strings and tracks one selected index, which is drawn
 * selected and, outside showType 1, in a larger font. With showType 1 each tab is sized so that
 * all tabs share the screen width equally. A tap stores the new index, redraws every row and then
 * reports the position through the ItemClick callback.
 */
package com.android.nnb.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.util.DensityUtil;

import java.util.List;

public class TabSelectNoLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> list;
    private Activity activity;
    ItemClick itemClick;
    /**
     * A value of 1 gives equal-width tabs. Any other value keeps the layout widths and switches
     * font sizes instead; this includes the default 0 left by the three-argument constructor.
     */
    int showType;
    int index = 0;
    String hint = "";

    public TabSelectNoLineAdapter(Activity activity, List<String> list, int showType, String hint, ItemClick itemClick) {
        this.showType = showType;
        this.list = list;
        this.activity = activity;
        this.itemClick = itemClick;
        this.hint = hint;
    }

    public TabSelectNoLineAdapter(Activity activity, List<String> list, ItemClick itemClick) {
        this.list = list;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    /**
     * Only stores the index; the caller must refresh the adapter for the change to show.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_select_tabtype, parent, false);
        if (showType == 1) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int screenWidth = display.getWidth();
            ViewGroup.LayoutParams linearParams = view.getLayoutParams(); //取控件当前的布局参数
            // Example: on a 1080 px screen with 4 tabs, if dip2px(12) returns 36, each tab gets
            // (1080 - 36) / 4 = 261 px. The width is set once, when a holder is created, so it
            // uses list.size() at that moment.
            linearParams.width = (screenWidth - DensityUtil.dip2px(12)) / list.size();// 按屏幕宽度均分每项的宽
            view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.tv_name.setSelected(index == position);
        viewHolder.tv_name.setText(data);
        // The line view is hidden on every bind in this adapter.
        viewHolder.line.setVisibility(View.GONE);
        if (showType != 1) {
            int textSize = 15;
            if (index == position) {
                textSize = 17;
            }
            viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // An empty hint, the default, leaves the TextView's own hint untouched.
        if (!hint.equals("")) {
            viewHolder.tv_name.setHint(hint);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds all rows, so the previously selected tab loses its
                // highlight before the callback runs.
                index = position;
                notifyDataSetChanged();
                itemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_name;
        public View line;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.line = rootView.findViewById(R.id.line);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }

}
