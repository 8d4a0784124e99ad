package com.android.nnb.Activity.query.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;

import java.util.List;

/**
 * Type labels of the query screens: mode 1 is the horizontal strip at the top, mode 2 the grid of
 * the "more" panel (cells fill their column). The selected label (index, first at the start) is
 * coloured; a tap selects the label and reports its position to the ItemClick.
 */
public class SelectTopRangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<String> list;
    private int mode;
    private ItemClick itemClick;
    /**
     * Starts at 0, so the first label is selected. An index outside the list leaves no label
     * coloured.
     */
    private int index = 0;

    public SelectTopRangeAdapter(Activity activity, List<String> list, int mode, ItemClick itemClick) {
        this.activity = activity;
        this.list = list;
        this.mode = mode;
        this.itemClick = itemClick;
    }

    /** Selects position without a redraw; the caller notifies. */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_top_range, parent, false);
        // Inflating against parent gives the view layout params to edit. Only mode 2 widens the
        // cell; other modes keep the layout's width.
        if (mode == 2) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        // Every appearance property is set for both states, because a recycled holder still
        // carries the last label's look.
        boolean selected = index == position;
        viewHolder.tvName.setText(list.get(position));
        viewHolder.tvName.setSelected(selected);
        viewHolder.tvName.setTextColor(activity.getResources().getColor(
                selected ? R.color.widget_text_selected : R.color.widget_text_unselected));
        viewHolder.tvName.setBackgroundResource(selected ? R.color.widget_chip_back_selected : R.color.widget_chip_back);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection and redraw come before the callback, so the callback sees the new
                // selection. Tapping the selected label again still reports it.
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
        public TextView tvName;

        public ViewContentHolder(View view) {
            super(view);
            rootView = view;
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
