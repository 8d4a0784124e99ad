/*
 * Shows grouped sections. Each Minelayout becomes a row with a title, a coloured marker view and a
 * nested RecyclerView whose rows are that group's Mineitem entries, handled by MineItemAdapter.
 * The MainActivity is passed down so that taps on nested items can start activities and call
 * versionUpdate.
 */
package com.android.nnb.Activity.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.Activity.main.baen.Minelayout;
import com.android.nnb.R;

import java.util.List;

public class MinelayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Minelayout> list;
    private MainActivity activity;

    public MinelayoutAdapter(MainActivity activity, List<Minelayout> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_view_mine,parent,false);
        return new ViewContentHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        Minelayout minelayout = list.get(position);

        // A fresh MineItemAdapter is built on every bind, so a recycled section row always shows
        // the current group's items. The nested adapter is not kept anywhere, so a section picks
        // up later changes to its group's list only when it is rebound.
        MineItemAdapter adapter = new MineItemAdapter(activity,minelayout.getList());

        viewHolder.tv_title.setText(minelayout.getTitle());
        viewHolder.recyclerView.setAdapter(adapter);
        // getTitleColor() is used as a resource id for the marker background, not as a raw colour
        // value.
        viewHolder.view_biaoqian .setBackgroundResource(minelayout.getTitleColor());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewContentHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView tv_title;
        public View view_biaoqian;
        public RecyclerView recyclerView;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            view_biaoqian = itemView.findViewById(R.id.view_biaoqian);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }

}
