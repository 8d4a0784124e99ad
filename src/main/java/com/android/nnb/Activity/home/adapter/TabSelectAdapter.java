/*
 * Shows a row of text tabs and tracks the selected one by index. Tapping a tab sets index, redraws
 * every row, and then reports the position through ItemClick. setIndex changes the selection
 * without redrawing. showType 1 splits the screen width evenly among the tabs, while other values
 * let tabs size to their content and enlarge the selected tab's text.
 */
package com.android.nnb.Activity.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.util.DensityUtil;

import java.util.List;

public class TabSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> list;
    private Activity activity;
    ItemClick itemClick;
    /**
     * Position of the selected tab; starts at 0, so the first tab is selected until told
     * otherwise.
     */
    int index = 0;
    int showType;//1平分显示 2展示根据宽度自适应
    String hint = "";

    public TabSelectAdapter(Activity activity, List<String> list, int showType, String hint, ItemClick itemClick) {
        this.showType = showType;
        this.list = list;
        this.activity = activity;
        this.itemClick = itemClick;
        this.hint = hint;
    }

    /**
     * Leaves showType at 0 and hint empty, so tabs size to their content and get no hint.
     */
    public TabSelectAdapter(Activity activity, List<String> list, ItemClick itemClick) {
        this.list = list;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_select_tabtype, parent, false);
        if (showType == 1) {  //如果需要平分
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Each tab gets an equal share of the screen width minus the pixels DensityUtil.dip2px
            // returns for 12. For example, if that value is 36 on a 1080-wide screen with 4 tabs,
            // each tab is (1080 - 36) / 4 = 261 pixels wide.
            layoutParams.width = (width - DensityUtil.dip2px(12f)) / list.size();
            view.setLayoutParams(layoutParams);
        }
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final String data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // The selected state, the underline and, for showType other than 1, the text size all
        // follow the check index == position.
        viewHolder.tv_name.setSelected(index == position);
        viewHolder.tv_name.setText(data);
        if (index == position) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line.setVisibility(View.GONE);
        }
        if (showType != 1) {
            int size = 15;//常规展示模式，选中项字体放大
            if (index == position) { //被选中的为16
                size = 16;
            }
            viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        }
        if (!hint.equals("")) {//设置提示
            viewHolder.tv_name.setHint(hint);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged redraws all rows so the previously selected tab loses its
                // selection before the callback runs.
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
        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            line = itemView.findViewById(R.id.line);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
