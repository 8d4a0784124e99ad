/*
 * Binds a RecyclerView of place names taken from CityEntity.cityName, one text row per entry, and
 * reports a tap on any row to the supplied ItemClick with its position.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.interfaces.ItemClick;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<CityEntity> list;
    private ItemClick itemClick;

    public CountryAdapter(Activity activity, List<CityEntity> list, ItemClick itemClick) {
        this.itemClick = itemClick;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_country, parent, false);
        return new ViewContentHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.textViewName.setText(list.get(position).cityName);

        // The whole row is clickable, and the listener is replaced on each bind so a reused row
        // reports the position it was last bound to.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        public TextView textViewName;
        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.textViewName = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }
}
