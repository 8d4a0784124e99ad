/*
 * Binds BingchongShangbaoTwo rows into a RecyclerView: each row shows a table name and a count
 * styled by crop name, and a tap opens ShangbaoXiangQingActivity for that table over the current
 * date range. Three private lookups turn the crop name into an icon, a text color and a row
 * background, each with the same six keys and the "小麦" resources as fallback. The holder caches
 * its views plus the row's original background, which onBindViewHolder restores on even positions.
 * The start and end TextViews are read only when a row is clicked, not when it is bound.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.Activity.ShangbaoXiangQingActivity;
import com.android.nnb.R;
import com.android.nnb.entity.BingchongShangbaoTwo;

import java.util.List;

public class ShangBaoTongJiTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, resolving colors and launching the detail screen.
     */
    private Activity activity;
    /**
     * Held by reference, not copied, so changes to it appear after the owner notifies the adapter.
     */
    private List<BingchongShangbaoTwo> list;
    /**
     * Date fields owned by the host screen; their text is read at click time, so edits made after
     * binding still reach the detail screen.
     */
    private TextView startTime;
    private TextView endTime;

    public ShangBaoTongJiTwoAdapter(Activity activity, List<BingchongShangbaoTwo> list, TextView startTime, TextView endTime) {
        this.list = list;
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent keeps the
        // layout's size params.
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_shangbaoxiangqing, parent, false);
        return new ViewContentHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewholder = (ViewContentHolder) holder;
        BingchongShangbaoTwo data = list.get(position);

        // Only odd rows get the crop's background; holders are recycled, so even rows get the
        // layout's own background back.
        if (position % 2 != 0) {
            viewholder.two.setBackgroundResource(getDrawableByBackgroundColor(data.getCropName()));
        } else {
            viewholder.two.setBackground(viewholder.defaultBackground);
        }
        viewholder.tableNameForChinese.setText(data.getTableNameForChinese());
        viewholder.shang_bao_shu.setText(String.valueOf(data.getNum()));
        // Context.getColor(int) needs API 23 or newer. A null crop name throws
        // NullPointerException in the switch of each lookup.
        viewholder.shang_bao_shu.setTextColor(activity.getColor(getDrawableByTextColor(data.getCropName())));
        viewholder.wei_zhi.setTextColor(activity.getColor(getDrawableByTextColor(data.getCropName())));
        // The icon is set as the background, so it stretches to the ImageView's bounds instead of
        // following a src scale type.
        viewholder.wei_zhi_tu.setBackgroundResource(getWeiZhiTu(data.getCropName()));

        // The table name is read back from the TextView rather than from data, so the detail
        // screen gets exactly what the row shows.
        viewholder.rootView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("tableNameForChinese", viewholder.tableNameForChinese.getText());
            intent.putExtra("startTime", startTime.getText());
            intent.putExtra("endTime", endTime.getText());
            intent.setClass(activity, ShangbaoXiangQingActivity.class);
            activity.startActivity(intent);
        });
    }

    /**
     * Example: "玉米" gives icon_yumi, while a name outside the six cases keeps the default
     * icon_xiao_mai.
     */
    private int getWeiZhiTu(String cropName) {
        int resource = R.mipmap.icon_xiao_mai;
        switch (cropName) {
            case "小麦":
                resource = R.mipmap.icon_xiao_mai;
                break;
            case "马铃薯":
                resource = R.mipmap.icon_ma_ling_shu;
                break;
            case "玉米":
                resource = R.mipmap.icon_yumi;
                break;
            case "水稻":
                resource = R.mipmap.icon_shui_dao;
                break;
            case "诱捕":
                resource = R.mipmap.icon_you_bu;
                break;
            case "蔬菜":
                resource = R.mipmap.icon_shu_cai;
                break;
        }
        return resource;
    }

    /**
     * Takes a crop name despite the parameter name and returns a color resource id, which callers
     * resolve with getColor.
     */
    private int getDrawableByTextColor(String city) {
        int resource = R.color.se_xiao_mai;
        switch (city) {
            case "小麦":
                resource = R.color.se_xiao_mai;
                break;
            case "马铃薯":
                resource = R.color.se_ma_lin_shu;
                break;
            case "玉米":
                resource = R.color.se_yu_mi;
                break;
            case "水稻":
                resource = R.color.se_shui_dao;
                break;
            case "诱捕":
                resource = R.color.se_you_bu;
                break;
            case "蔬菜":
                resource = R.color.se_shu_cai;
                break;
        }
        return resource;
    }

    /**
     * Returns a color resource id; setBackgroundResource accepts it because a color resource
     * resolves to a ColorDrawable.
     */
    private int getDrawableByBackgroundColor(String city) {
        int resource = R.color.se_xiao_mai_di;
        switch (city) {
            case "小麦":
                resource = R.color.se_xiao_mai_di;
                break;
            case "马铃薯":
                resource = R.color.se_ma_lin_shu_di;
                break;
            case "玉米":
                resource = R.color.se_yu_mi_di;
                break;
            case "水稻":
                resource = R.color.se_shui_dao_di;
                break;
            case "诱捕":
                resource = R.color.se_you_bu_di;
                break;
            case "蔬菜":
                resource = R.color.se_shu_cai_di;
                break;
        }
        return resource;
    }

    @Override
    public int getItemCount() {
        // There are no header or footer rows, so the count equals the list size.
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private LinearLayout two;
        private Drawable defaultBackground;
        private TextView tableNameForChinese;
        private TextView shang_bao_shu;
        private ImageView wei_zhi_tu;
        private TextView wei_zhi;
        private TextView fa_sheng_shu;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            two = rootView.findViewById(R.id.two);
            // Captured before any bind changes it, so the layout's original background can be put
            // back on recycled even rows.
            defaultBackground = two.getBackground();
            tableNameForChinese = rootView.findViewById(R.id.tableNameForChinese);
            shang_bao_shu = rootView.findViewById(R.id.shang_bao_shu);
            wei_zhi_tu = rootView.findViewById(R.id.wei_zhi_tu);
            wei_zhi = rootView.findViewById(R.id.wei_zhi);
        }
    }
}
