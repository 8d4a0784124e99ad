/*
 * Lists ShangbaoTongJiXiangQing records, each row showing the user with the country name in
 * brackets and the reported count. The row's text colours, and at odd positions its background,
 * are picked by city name. Two switch helpers map the same set of cities to matching text and
 * background colour resources. onCreateViewHolder inflates item_shangbaoxiangqing into a
 * ViewContentHolder that looks up its views once.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.ShangbaoTongJiXiangQing;

import java.util.List;

public class TongJiXiangQingTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShangbaoTongJiXiangQing> list;
    private Activity activity;
    private String startTime, endTime;

    public TongJiXiangQingTwoAdapter(Activity activity, List<ShangbaoTongJiXiangQing> list, String startTime, String endTime) {
        this.list = list;
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view;
        view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_shangbaoxiangqing, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        final ShangbaoTongJiXiangQing data = list.get(position);
        // Only odd positions (1, 3, 5 and so on) get the city background, giving alternating rows;
        // even positions set no background here.
        if (position % 2 != 0) {
            viewHolder.two.setBackgroundResource(
                    getDrawableByBackgroundColor(data.getCityName()));
        }
        // Example: user "U" and country "C" are shown as U(C).
        viewHolder.tableNameForChinese.setText(
                data.getUserName() + "(" + data.getCountryName() + ")");
        // String.valueOf is needed because setText with an int would be taken as a string resource
        // id.
        viewHolder.shang_bao_shu.setText(String.valueOf(data.getNum()));
        // The count and wei_zhi both take the same text colour for the row's city.
        viewHolder.shang_bao_shu.setTextColor(
                activity.getColor(getDrawableByTextColor(data.getCityName())));
        viewHolder.wei_zhi.setTextColor(
                activity.getColor(getDrawableByTextColor(data.getCityName())));

    }

    /**
     * Maps a city name to a text colour resource. Six names are listed, and 石嘴山市 falls through to
     * default, so it and any unlisted name get se_xiao_mai. cityName must not be null, since a
     * switch on a null String throws NullPointerException.
     */
    private int getDrawableByTextColor(String cityName) {

        int id = R.color.se_xiao_mai;
        switch (cityName) {

            case "银川市":
                id = R.color.se_ma_lin_shu;
                break;
            case "吴忠市":
                id = R.color.se_yu_mi;
                break;
            case "固原市":
                id = R.color.se_shu_cai;
                break;
            case "中卫市":
                id = R.color.se_shui_dao;
                break;
            case "农垦集团":
                id = R.color.se_you_bu;
                break;
            case "石嘴山市":
            default:
                break;
        }
        return id;
    }

    /**
     * Background counterpart of the text-colour helper: the same names map to the _di version of
     * each colour, with se_xiao_mai_di as the default.
     */
    private int getDrawableByBackgroundColor(String cityName) {
        int id = R.color.se_xiao_mai_di;
        switch (cityName) {
            case "银川市":
                id = R.color.se_ma_lin_shu_di;
                break;

            case "吴忠市":
                id = R.color.se_yu_mi_di;
                break;

            case "固原市":
                id = R.color.se_shu_cai_di;
                break;
            case "中卫市":
                id = R.color.se_shui_dao_di;
                break;
            case "农垦集团":
                id = R.color.se_you_bu_di;
                break;
            case "石嘴山市":
            default:
                break;
        }
        return id;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView fa_sheng_shu;
        private TextView tableNameForChinese;
        private TextView shang_bao_shu;
        private ImageView wei_zhi_tu;
        private TextView wei_zhi;
        private LinearLayout two;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.two = (LinearLayout) rootView.findViewById(R.id.two);
            this.tableNameForChinese = (TextView) rootView.findViewById(R.id.tableNameForChinese);
            this.shang_bao_shu = (TextView) rootView.findViewById(R.id.shang_bao_shu);
            this.wei_zhi_tu = (ImageView) rootView.findViewById(R.id.wei_zhi_tu);
            this.wei_zhi = (TextView) rootView.findViewById(R.id.wei_zhi);

        }
    }
}
