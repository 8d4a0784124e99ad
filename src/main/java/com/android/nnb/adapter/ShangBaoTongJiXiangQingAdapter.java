/*
 * Shows one card per ShangbaoTongJi entry: a city label with a city-specific background, the
 * city's total as a colored number and in a "共上传N条" line, and a nested list of that city's detail
 * rows. onBindViewHolder passes each card's detail list and the fixed start and end strings to a
 * new TongJiXiangQingTwoAdapter. The two lookups share the same five city keys and fall back to
 * the xiao_mai drawable and color for any other name. A null name throws in their switch.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.ShangbaoTongJi;

import java.util.List;

public class ShangBaoTongJiXiangQingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ShangbaoTongJi> list;
    /**
     * Plain strings captured at construction and passed unchanged to every nested adapter, so a
     * new date range needs a new adapter.
     */
    private String startTime;
    private String endTime;

    public ShangBaoTongJiXiangQingAdapter(Activity activity, List<ShangbaoTongJi> list, String startTime, String endTime) {
        this.list = list;
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_shangbao_tongji, parent, false);
        return new ViewContentHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewholder = (ViewContentHolder) holder;
        ShangbaoTongJi data = list.get(position);

        viewholder.da_dou.setText(data.getCityName());
        // Example: "吴忠市" gets bg_button_task_yu_mi here and se_yu_mi for the number below. Both
        // lookups must keep their case lists in step.
        viewholder.da_dou.setBackgroundResource(getDrawable(data.getCityName()));
        viewholder.da_dou_shu.setText(String.valueOf(data.getSumHe()));
        viewholder.da_dou_shu.setTextColor(activity.getColor(getDrawableByTextColor(data.getCityName())));
        // getSumHe feeds both the number and this sentence, so the two always agree.
        viewholder.jie_zhi.setText("共上传" + data.getSumHe() + "条");

        // Built fresh on every bind, so a recycled card drops the previous city's rows instead of
        // showing them.
        TongJiXiangQingTwoAdapter adapter = new TongJiXiangQingTwoAdapter(activity, data.getShangbaoTongJiXiangQings(), startTime, endTime);
        viewholder.recycler_view.setAdapter(adapter);
    }

    private int getDrawable(String city) {
        int resource = R.drawable.bg_button_task_xiao_mai;
        switch (city) {
            case "银川市":
                resource = R.drawable.bg_button_task_ma_lin_shu;
                break;
            case "吴忠市":
                resource = R.drawable.bg_button_task_yu_mi;
                break;
            case "固原市":
                resource = R.drawable.bg_button_task_shu_cai;
                break;
            case "中卫市":
                resource = R.drawable.bg_button_task_shui_dao;
                break;
            case "农垦集团":
                resource = R.drawable.bg_button_task_you_bu;
                break;
        }
        return resource;
    }

    /**
     * Returns a color resource id for the total, resolved with Context.getColor, which needs API
     * 23.
     */
    private int getDrawableByTextColor(String city) {
        int resource = R.color.se_xiao_mai;
        switch (city) {
            case "银川市":
                resource = R.color.se_ma_lin_shu;
                break;
            case "吴忠市":
                resource = R.color.se_yu_mi;
                break;
            case "固原市":
                resource = R.color.se_shu_cai;
                break;
            case "中卫市":
                resource = R.color.se_shui_dao;
                break;
            case "农垦集团":
                resource = R.color.se_you_bu;
                break;
        }
        return resource;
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


        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            da_dou = rootView.findViewById(R.id.da_dou);
            da_dou_shu = rootView.findViewById(R.id.da_dou_shu);
            jie_zhi = rootView.findViewById(R.id.jie_zhi);
            recycler_view = rootView.findViewById(R.id.recycler_view);
        }
    }
}
