/*
 * Displays report statistics grouped by crop. Each row shows a crop name, that crop's total count
 * and a nested RecyclerView of its sub-entries. The crop name picks both the name badge background
 * and the count's text color from two parallel switch tables, which fall back to the first table
 * entry for names they do not list. Every bind creates a new ShangBaoTongJiTwoAdapter for the
 * row's sub-list. Each one receives the same start and end time TextViews given to this adapter,
 * so all nested lists share those two views.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.BingchongShangbao;

import java.util.List;

public class ShangBaoTongJiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<BingchongShangbao> list;
    /**
     * Held only to pass to each nested adapter. This adapter itself never reads them.
     */
    private TextView startTime;
    private TextView endTime;

    public ShangBaoTongJiAdapter(Activity activity, List<BingchongShangbao> list, TextView startTime, TextView endTime) {
        this.list = list;
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_shangbao_tongji, parent, false);
        return new ViewContentHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        final BingchongShangbao shangbao = list.get(position);
        viewHolder.da_dou.setText(shangbao.getCropName());
        //根据作物名称设置背景颜色
        viewHolder.da_dou.setBackgroundResource(getDrawable(shangbao.getCropName()));
        // Concatenating with an empty string turns the total into a String before it is displayed.
        viewHolder.da_dou_shu.setText(shangbao.getSumHe()+"");
        // getDrawableByTextColor returns a color resource id, and Context.getColor turns it into a
        // color value. That method is available from API level 23.
        viewHolder.da_dou_shu.setTextColor(activity.getColor(getDrawableByTextColor(shangbao.getCropName())));
        // Shows the same total again, placed inside a fixed phrase.
        viewHolder.jie_zhi.setText("共上传"+shangbao.getSumHe()+"条");
        // A new nested adapter on each bind means a recycled row drops the previous crop's
        // sub-list and shows only the current one.
        ShangBaoTongJiTwoAdapter adapter = new ShangBaoTongJiTwoAdapter(activity, shangbao.getBingchongShangbaoTwoList(),startTime, endTime);

        // setAdapter replaces whatever adapter the nested RecyclerView held from an earlier bind
        // of this holder.
        viewHolder.recycler_view.setAdapter(adapter);
    }

    /**
     * Maps a crop name to a background drawable through a switch on the String. The value set
     * before the switch covers unmatched names, but a null cropName makes the switch throw
     * NullPointerException.
     */
    private int getDrawable(String cropName) {
        int bg_Drawable = R.drawable.bg_button_task_xiao_mai;
        switch (cropName) {
            case "小麦":
                bg_Drawable = R.drawable.bg_button_task_xiao_mai;
                break;
            case "马铃薯":
                bg_Drawable = R.drawable.bg_button_task_ma_lin_shu;
                break;
            case "玉米":
                bg_Drawable = R.drawable.bg_button_task_yu_mi;
                break;
            case "蔬菜":
                bg_Drawable = R.drawable.bg_button_task_shu_cai;
                break;
            case "水稻":
                bg_Drawable = R.drawable.bg_button_task_shui_dao;
                break;
            case "诱捕":
                bg_Drawable = R.drawable.bg_button_task_you_bu;
                break;
        }
        return bg_Drawable;
    }

    /**
     * Uses the same keys as getDrawable but maps them to color resources. The two switches have to
     * be changed together when a crop is added, or the badge and the count color will disagree.
     */
    private int getDrawableByTextColor(String cropName) {
        int bg_Drawable = R.color.se_xiao_mai;
        switch (cropName) {
            case "小麦":
                bg_Drawable = R.color.se_xiao_mai;
                break;
            case "马铃薯":
                bg_Drawable = R.color.se_ma_lin_shu;
                break;
            case "玉米":
                bg_Drawable = R.color.se_yu_mi;
                break;
            case "蔬菜":
                bg_Drawable = R.color.se_shu_cai;
                break;
            case "水稻":
                bg_Drawable = R.color.se_shui_dao;
                break;
            case "诱捕":
                bg_Drawable = R.color.se_you_bu;
                break;
        }
        return bg_Drawable;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView da_dou;
        private TextView da_dou_shu;
        private TextView jie_zhi;
        private RecyclerView recycler_view;

        public ViewContentHolder(View v) {
            super(v);
            rootView = v;
            da_dou = (TextView) v.findViewById(R.id.da_dou);
            da_dou_shu = (TextView) v.findViewById(R.id.da_dou_shu);
            jie_zhi = (TextView) v.findViewById(R.id.jie_zhi);
            recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        }
    }

}
