/*
 * Feeds a RecyclerView with one card per crop group. Each card shows the crop name on a
 * crop-specific background, the group's total in a crop-specific color and a "共上传N条" caption. It
 * also holds a nested RecyclerView that lists the group's sub-entries through
 * BingChongShangBaoTwoAdapter. The two private lookups turn the crop name into a drawable id and a
 * color id, and both fall back to the wheat resources for names they do not know.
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

public class BingChongShangBaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BingchongShangbao> list;
    private Activity activity;

    public BingChongShangBaoAdapter(Activity mainActivity, List<BingchongShangbao> list) {
        this.list = list;
        this.activity = mainActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the RecyclerView supply layout params
        // while it stays in charge of adding the row.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_bingchongshangbao, parent, false);
        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewContentHolder = (ViewContentHolder) holder;

        BingchongShangbao bingchongShangbao = list.get(position);

        viewContentHolder.da_dou.setText(bingchongShangbao.getCropName());
        viewContentHolder.da_dou.setBackgroundResource(getDrawable(bingchongShangbao.getCropName()));
        viewContentHolder.da_dou_shu.setText(String.valueOf(bingchongShangbao.getSumHe()));
        // getDrawableByTextColor returns a color resource id, which Activity.getColor resolves to
        // the actual color value. This call needs API level 23 or later.
        viewContentHolder.da_dou_shu.setTextColor(activity.getColor(getDrawableByTextColor(bingchongShangbao.getCropName())));
        viewContentHolder.jie_zhi.setText("共上传" + bingchongShangbao.getSumHe() + "条");

        // A new inner adapter is built on every bind, so a recycled card shows only the current
        // group's rows.
        BingChongShangBaoTwoAdapter adapter = new BingChongShangBaoTwoAdapter(activity, bingchongShangbao.getBingchongShangbaoTwoList());
        viewContentHolder.recycler_view.setAdapter(adapter);
    }

    /**
     * A switch on a String throws NullPointerException for a null crop name. An unmatched name
     * such as "大豆" falls through to the wheat background.
     */
    private int getDrawable(String cropName) {
        switch (cropName) {
            case "小麦":
                return R.drawable.bg_button_task_xiao_mai;
            case "马铃薯":
                return R.drawable.bg_button_task_ma_lin_shu;
            case "玉米":
                return R.drawable.bg_button_task_yu_mi;
            case "蔬菜":
                return R.drawable.bg_button_task_shu_cai;
            case "水稻":
                return R.drawable.bg_button_task_shui_dao;
            case "诱捕":
                return R.drawable.bg_button_task_you_bu;
        }
        return R.drawable.bg_button_task_xiao_mai;
    }
    /**
     * Uses the same keys and fallback as getDrawable but returns color ids for the text, so "玉米"
     * gives se_yu_mi.
     */
    private int getDrawableByTextColor(String cropName) {
        switch (cropName) {
            case "小麦":
                return R.color.se_xiao_mai;
            case "马铃薯":
                return R.color.se_ma_lin_shu;
            case "玉米":
                return R.color.se_yu_mi;
            case "蔬菜":
                return R.color.se_shu_cai;
            case "水稻":
                return R.color.se_shui_dao;
            case "诱捕":
                return R.color.se_you_bu;
        }
        return R.color.se_xiao_mai;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the card's views once so that onBindViewHolder makes no findViewById calls.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView da_dou;
        private TextView da_dou_shu;
        private TextView jie_zhi;
        private RecyclerView recycler_view;

        public ViewContentHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            da_dou = (TextView) rootView.findViewById(R.id.da_dou);
            da_dou_shu = (TextView) rootView.findViewById(R.id.da_dou_shu);
            jie_zhi = (TextView) rootView.findViewById(R.id.jie_zhi);
            recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        }
    }
}
