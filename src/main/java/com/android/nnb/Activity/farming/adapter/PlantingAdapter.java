/*
 * Binds each GrowthPeriod to an inflated row. Each bind sets both the shown and the hidden state
 * of every optional part: the next-year mark, highlight, dynamic text, picture and farm-work text.
 * This way recycled rows never keep a previous period's state.
 */
package com.android.nnb.Activity.farming.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.farming.FarmingDetailsActivity;
import com.android.nnb.R;
import com.android.nnb.entity.GrowthPeriod;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Growth calendar of the field dashboard: one row per ten-day period, in the order PlantingModel
 * gives (from the current period on). A row shows the month and xun, a "次年" mark on the first
 * period of next year, the growth dynamic text and picture, and the main farm work of the period;
 * the current period is highlighted.
 */
public class PlantingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FarmingDetailsActivity activity;
    private ArrayList<GrowthPeriod> list;

    public PlantingAdapter(FarmingDetailsActivity activity, ArrayList<GrowthPeriod> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_growth_period, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GrowthPeriod data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // The period label joins month and xun text with no separator.
        viewHolder.tvPeriod.setText(data.chMonths + data.chXun);
        viewHolder.tvNextYear.setVisibility("1".equals(data.isNextYear) ? View.VISIBLE : View.GONE);
        // Only isCurrentXun "1" highlights the row; any other value resets it to transparent.
        viewHolder.rootView.setBackgroundResource("1".equals(data.isCurrentXun)
                ? R.color.widget_current_back : android.R.color.transparent);

        viewHolder.tvDynamic.setText(data.fertilityDynamic);
        // The dynamic text hides when null or empty.
        viewHolder.tvDynamic.setVisibility(isEmpty(data.fertilityDynamic) ? View.GONE : View.VISIBLE);
        if (isEmpty(data.fertilityImage)) {
            viewHolder.image.setVisibility(View.GONE);
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);
            // Glide is tied to the activity, so image loads follow its lifecycle.
            Glide.with(activity).load(data.fertilityImage).into(viewHolder.image);
        }

        StringBuilder farming = new StringBuilder();
        // Each item becomes one line, "types：importantFarming", with the prefix left out when
        // types is empty. For example, items (A, x) and ("", y) give "A：x\ny". The list must not
        // be null.
        for (GrowthPeriod.ImportantFarming item : data.tbImportantFarmingList) {
            if (farming.length() > 0) {
                farming.append('\n');
            }
            if (!isEmpty(item.types)) {
                farming.append(item.types).append("：");
            }
            farming.append(item.importantFarming);
        }
        // A period with no farm work, or only empty entries, hides the section.
        if (farming.length() == 0) {
            viewHolder.tvFarming.setVisibility(View.GONE);
        } else {
            viewHolder.tvFarming.setVisibility(View.VISIBLE);
            // The section's heading string comes first, on its own line above the joined items.
            viewHolder.tvFarming.setText(activity.getString(R.string.widget_important_farming) + "\n" + farming);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvPeriod, tvNextYear, tvDynamic, tvFarming;
        public ImageView image;

        public ViewContentHolder(View view) {
            super(view);
            rootView = view;
            tvPeriod = (TextView) view.findViewById(R.id.tv_period);
            tvNextYear = (TextView) view.findViewById(R.id.tv_next_year);
            tvDynamic = (TextView) view.findViewById(R.id.tv_dynamic);
            tvFarming = (TextView) view.findViewById(R.id.tv_farming);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }
}
