/*
 * Shows a row of strings where the one position held in index is drawn as selected, with its line
 * view visible and its TextView in the selected state. Tapping an item moves index there, rebinds
 * all rows and then reports the position through ItemClick.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;

import java.util.List;

public class PlantExpertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<String> list;
    private ItemClick itemClick;
    /**
     * Starts at 0, so the first item is selected until setIndex or a tap changes it.
     */
    private int index = 0;

    public PlantExpertAdapter(Activity activity, List<String> list, ItemClick itemClick) {
        this.activity = activity;
        this.list = list;
        this.itemClick = itemClick;
    }

    /**
     * Only stores the value; the caller must refresh the adapter for the highlight to move.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_plant_expert, parent, false);

        // Each item gets one fifth of the default display width, so five items span the screen.
        // Integer division drops any remainder: a width of 1080 pixels gives 216 per item.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        params.width = width / 5;
        viewGroup.setLayoutParams(params);

        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder contentHolder = (ViewContentHolder) holder;
        String data = list.get(position);

        contentHolder.plantname.setText(data);

        if (index == position) {
            contentHolder.viewLine.setVisibility(View.VISIBLE);
            contentHolder.plantname.setSelected(true);
        } else {
            contentHolder.viewLine.setVisibility(View.GONE);
            contentHolder.plantname.setSelected(false);
        }

        contentHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: index changes and notifyDataSetChanged rebinds every row,
                // clearing the old highlight, before the ItemClick callback runs.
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
        public View viewLine;
        public TextView plantname;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            viewLine = itemView.findViewById(R.id.line);
            plantname = itemView.findViewById(R.id.tv_plant);
        }
    }
}
