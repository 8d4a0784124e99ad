/*
 * Binds a list of CityEntity objects into a RecyclerView, one item_social_city row per city
 * showing its name. Tapping a row passes the city name, the bound position and the adapter
 * position read at bind time to the ItemClickSocial callback given to the constructor. setList
 * replaces the list and redraws every row, and getCityMap hands out the map created in the
 * constructor.
 */
package com.android.nnb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.interfaces.ItemClickSocial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区列表适配器
 */
public class SocialOrgCity2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityEntity> list;
    private Map<String, Integer> alphaIndexer;
    public Context context;
    private ItemClickSocial itemClick;
    private List<CityEntity> countryList = new ArrayList<>();

    public SocialOrgCity2Adapter(Context context, List<CityEntity> list, ItemClickSocial itemClick) {
        this.context = context;
        this.list = list;
        alphaIndexer = new HashMap<String, Integer>();
        this.itemClick = itemClick;
    }

    public void initData() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_social_city, parent, false);
        ViewContentHolder holder = new ViewContentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.tv_city.setText(list.get(position).cityName);

        // The adapter position is read once when the row is bound and is captured by the listener.
        // The callback therefore receives this bind-time value, not one read again when the row is
        // tapped.
        final int AdapterPosition = holder.getAdapterPosition();
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(list.get(position).cityName, position, AdapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the adapter's own map instance, so changes a caller makes show up in later calls.
     */
    public Map<String, Integer> getCityMap() {
        return alphaIndexer;
    }

    public long getItemId(int position) {
        return position;
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_city;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    //刷新数据
    public void setList(List list) {
        // The given list is kept by reference and is not copied. notifyDataSetChanged then rebinds
        // every visible row.
        this.list = list;
        notifyDataSetChanged();
    }
}
