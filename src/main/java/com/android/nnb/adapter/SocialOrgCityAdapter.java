/*
 * Binds CityEntity items into a RecyclerView as item_social_city rows, each showing a city name.
 * The row whose name equals "全 部" gets the corner_view3 background. Every other row gets back the
 * background its TextView had when its holder was built. A tap passes the city name, the position
 * and the layout position read at bind time to the ItemClickSocial callback. getCityMap exposes
 * the map created in the constructor.
 */
package com.android.nnb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.interfaces.ItemClickSocial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区列表适配器
 */
public class SocialOrgCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityEntity> list;
    private Map<String, Integer> alphaIndexer;
    public Context context;
    private ItemClickSocial itemClick;

    public SocialOrgCityAdapter(Context context, List<CityEntity> list, ItemClickSocial itemClick) {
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
        Log.d("wadwadwaw","asdwadaw");
        // The layout position is read at bind time and captured by the listener as the third
        // callback argument.
        final int AdapterPosition = holder.getLayoutPosition();
        // The highlight is set for the all-entry and the original background is restored for
        // other cities on a recycled holder; cityName must not be null.
        if (list.get(position).cityName.equals("全 部")) {
            //默认选中全部
            viewHolder.tv_city.setBackgroundResource(R.drawable.corner_view3);
        } else {
            viewHolder.tv_city.setBackgroundDrawable(viewHolder.defaultBackground);
        }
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
     * Returns the adapter's own map instance, so callers share and can change it.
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
        public Drawable defaultBackground;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
            // This is captured in the constructor, before any bind has changed the background, so
            // it holds the drawable from the inflated layout. That is the value the bind step
            // restores for rows that are not highlighted.
            defaultBackground = tv_city.getBackground();
        }
    }

}
