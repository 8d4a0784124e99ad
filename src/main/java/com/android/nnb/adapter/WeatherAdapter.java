/*
 * Binds each WeatherMete in the shared list to one day column inflated from item_weather_day. Each
 * bind reads the entry at its position, copies its text fields into the holder's views, and has
 * Glide load the entry's icon URL into the image view. The holder looks up its views once, when it
 * is created, so later rebinds only set values.
 */
package com.android.nnb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.MeteorologicalActivity;
import com.android.nnb.Activity.main.baen.WeatherMete;
import com.android.nnb.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Recent-weather strip of MeteorologicalActivity: one column per day with week day, date, sky icon
 * and text, and the "max℃/min℃" range. The list is held by reference; the screen notifies.
 */
public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The activity serves both as the inflater context and as the Glide owner.
     */
    private MeteorologicalActivity activity;
    private List<WeatherMete> list;

    public WeatherAdapter(MeteorologicalActivity activity, List<WeatherMete> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_weather_day, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position comes from getItemCount, which is list.size(), so it stays within the list as
        // long as the screen notifies after changing it.
        WeatherMete data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.tvWeek.setText(data.week);
        viewHolder.tvDate.setText(data.date);
        viewHolder.tvSkycon.setText(data.Skycon);
        // The range is built by string concatenation. For example, max 31 and min 22 give
        // "31℃/22℃", and a null value prints as "null".
        viewHolder.tvTemperature.setText(data.temperatureMax + "℃/" + data.temperatureMin + "℃");
        // Glide.with(activity) ties the image request to the activity's lifecycle. A recycled
        // holder gets its new URL loaded into the same ImageView.
        Glide.with(activity).load(data.imgURl).into(viewHolder.ivWeather);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to this adapter.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public TextView tvWeek, tvDate, tvSkycon, tvTemperature;
        public ImageView ivWeather;

        public ViewContentHolder(View view) {
            super(view);
            tvWeek = (TextView) view.findViewById(R.id.tv_week);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvSkycon = (TextView) view.findViewById(R.id.tv_skycon);
            tvTemperature = (TextView) view.findViewById(R.id.tv_temperature);
            ivWeather = (ImageView) view.findViewById(R.id.iv_weather);
        }
    }
}
