/*
 * Renders soil analysis results as a table in a RecyclerView. Each element of the outer list is
 * one row, and each SoilDetail in it becomes one cell. Binding rebuilds the row from scratch:
 * first a serial-number cell, then one cell per entry. An entry's key, split at a newline, gives
 * up to two hint lines, and its value is the cell text. Rows alternate between the tab_item and
 * white colours by position.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.SoilDetail;

import java.util.List;

/**
 * 土壤分析
 */
public class SoilDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<List<SoilDetail>> list;
    private Activity activity;

    public SoilDetailAdapter(Activity activity, List<List<SoilDetail>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_soil_detail, parent, false);
        ViewContentHolder holder = new ViewContentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        List<SoilDetail> sampleEntity = list.get(position);

        // Holders are recycled, so the cells added for an earlier row are removed first. Without
        // this, a reused row would show the old cells followed by the new ones.
        viewContentHolder.viewValue.removeAllViews();

        for (int i = 0; i < sampleEntity.size(); i++) {


            // The serial-number cell is added only inside the loop, so a row with an empty inner
            // list shows no cells at all, not even its number. The number is one-based: position 3
            // shows 4.
            if (i == 0) {
                View child = View.inflate(activity, R.layout.item_soil_value, null);
                TextView tv = (TextView) child.findViewById(R.id.text);
                TextView tv_with1 = (TextView) child.findViewById(R.id.text_with1);
                tv_with1.setHint("序号");
                tv.setText(String.valueOf(position + 1));

                RelativeLayout relativeLayout = (RelativeLayout) child.findViewById(R.id.rl_all);
                // Even positions get tab_item and odd ones white; position 3, for example, is
                // white. The position 0 check below sets tab_item again, which is what the even
                // case already chose.
                if (position % 2 == 0) {
                    relativeLayout.setBackgroundColor(activity.getResources().getColor(R.color.tab_item));
                } else {
                    relativeLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
                if (position == 0) {
                    relativeLayout.setBackgroundColor(activity.getResources().getColor(R.color.tab_item));
                }

                viewContentHolder.viewValue.addView(child);
            }

            SoilDetail entity = sampleEntity.get(i);

            final View child = View.inflate(activity, R.layout.item_soil_value, null);
            TextView tv_value = (TextView) child.findViewById(R.id.text);
            TextView tv_value_hint1 = (TextView) child.findViewById(R.id.text_with1);
            TextView tv_value_hint2 = (TextView) child.findViewById(R.id.text_with2);
            RelativeLayout re_all = (RelativeLayout) child.findViewById(R.id.rl_all);
            if (position % 2 == 0) {
                re_all.setBackgroundColor(activity.getResources().getColor(R.color.tab_item));
            } else {
                re_all.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
            if (position == 0) {
                re_all.setBackgroundColor(activity.getResources().getColor(R.color.tab_item));
            }

            setHitStr(tv_value_hint1, tv_value_hint2, entity.key);

            tv_value.setText(entity.value);

            viewContentHolder.viewValue.addView(child);
        }
    }

    /**
     * 按换行拆分key，设置两行提示文字
     */
    private void setHitStr(TextView textView1, TextView textView2, String key) {
        // String.split drops trailing empty parts, so "A\n" yields one part and "A\nB" yields two.
        // One part clears the second hint. Three or more parts set neither hint, leaving both as
        // inflated. key must not be null.
        String[] tmp = key.split("\n");
        if (tmp != null) {
            if (tmp.length == 1) {
                textView1.setHint(tmp[0]);
                textView2.setHint("");
            } else if (tmp.length == 2) {
                textView1.setHint(tmp[0]);
                textView2.setHint(tmp[1]);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout viewValue; //每一行数据


        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            viewValue = (LinearLayout) itemView.findViewById(R.id.ll_value);
        }
    }
}
