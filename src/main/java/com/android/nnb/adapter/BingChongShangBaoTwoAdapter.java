/*
 * Fills the nested list inside each crop card. Each row shows a table name and its count, and
 * tints the count and the location text with the crop's color. It also sets the crop's icon as the
 * location image background and shades odd rows with a lighter crop color to form stripes. All
 * three lookups share the same six crop names and fall back to the wheat resources for any other
 * name.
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
import com.android.nnb.entity.BingchongShangbaoTwo;

import java.util.List;

public class BingChongShangBaoTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BingchongShangbaoTwo> list;
    private Activity activity;

    public BingChongShangBaoTwoAdapter(Activity mainActivity, List<BingchongShangbaoTwo> list) {
        this.list = list;
        this.activity = mainActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_bingchongxiangqing, parent, false);
        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        BingchongShangbaoTwo bingchongShangbaoTwo = list.get(position);
        // Only odd positions (1, 3, 5, ...) get the shaded background. For even positions this
        // method leaves the row's background as it is.
        if (position % 2 != 0) {
            viewContentHolder.two.setBackgroundResource(getDrawableByBackgroundColor(bingchongShangbaoTwo.getCropName()));
        }

        viewContentHolder.tableNameForChinese.setText(bingchongShangbaoTwo.getTableNameForChinese());
        viewContentHolder.shang_bao_shu.setText(String.valueOf(bingchongShangbaoTwo.getNum()));
        // The same color id from getDrawableByTextColor is resolved twice, once for the count and
        // once for the location text. Activity.getColor needs API level 23 or later.
        viewContentHolder.shang_bao_shu.setTextColor(activity.getColor(getDrawableByTextColor(bingchongShangbaoTwo.getCropName())));
        viewContentHolder.wei_zhi.setTextColor(activity.getColor(getDrawableByTextColor(bingchongShangbaoTwo.getCropName())));
        // The crop icon is set as the background of the ImageView, not as its image source.
        viewContentHolder.wei_zhi_tu.setBackgroundResource(getWeiZhiTu(bingchongShangbaoTwo.getCropName()));

    }

    /**
     * Returns a mipmap id per crop. A null crop name throws NullPointerException in the String
     * switch, and an unknown name gives the wheat icon.
     */
    private int getWeiZhiTu(String cropName) {
        switch (cropName) {
            case "小麦":
                return R.mipmap.icon_xiao_mai;
            case "马铃薯":
                return R.mipmap.icon_ma_ling_shu;
            case "玉米":
                return R.mipmap.icon_yumi;
            case "蔬菜":
                return R.mipmap.icon_shu_cai;
            case "水稻":
                return R.mipmap.icon_shui_dao;
            case "诱捕":
                return R.mipmap.icon_you_bu;
        }
        return R.mipmap.icon_xiao_mai;
    }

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
    /**
     * Supplies the background colors for the striped rows, the "_di" counterparts of the text
     * colors. For "水稻" at position 3, the row gets se_shui_dao_di.
     */
    private int getDrawableByBackgroundColor(String cropName) {
        switch (cropName) {
            case "小麦":
                return R.color.se_xiao_mai_di;
            case "马铃薯":
                return R.color.se_ma_lin_shu_di;
            case "玉米":
                return R.color.se_yu_mi_di;
            case "蔬菜":
                return R.color.se_shu_cai_di;
            case "水稻":
                return R.color.se_shui_dao_di;
            case "诱捕":
                return R.color.se_you_bu_di;
        }
        return R.color.se_xiao_mai_di;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once in the constructor. An id missing from the layout leaves its
     * field null.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private LinearLayout two;
        private TextView tableNameForChinese;
        private TextView shang_bao_shu;
        private ImageView wei_zhi_tu;
        private TextView wei_zhi;
        private TextView fa_sheng_shu;

        public ViewContentHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            two = (LinearLayout) rootView.findViewById(R.id.two);
            tableNameForChinese = (TextView) rootView.findViewById(R.id.tableNameForChinese);
            shang_bao_shu = (TextView) rootView.findViewById(R.id.shang_bao_shu);
            wei_zhi_tu = (ImageView) rootView.findViewById(R.id.wei_zhi_tu);
            wei_zhi = (TextView) rootView.findViewById(R.id.wei_zhi);
        }
    }
}
