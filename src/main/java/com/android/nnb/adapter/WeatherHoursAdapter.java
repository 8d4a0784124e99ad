/*
 * Binds each WeatherHours in the shared list to one hour column inflated from item_weather_hour.
 * Each bind sets the time and temperature text, puts the sky text on the icon as its content
 * description, and has Glide load the icon URL. The holder finds its views once, at creation.
 */
package com.android.nnb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.MeteorologicalActivity;
import com.android.nnb.Activity.main.baen.WeatherHours;
import com.android.nnb.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Hourly-weather strip of MeteorologicalActivity: one column per hour with time, sky icon and
 * temperature. The list is held by reference; the screen notifies.
 */
public class WeatherHoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the inflater context and as the Glide owner, so image loads follow this activity's
     * lifecycle.
     */
    private MeteorologicalActivity activity;
    private List<WeatherHours> list;

    public WeatherHoursAdapter(MeteorologicalActivity activity, List<WeatherHours> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_weather_hour, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position stays within the list only if the screen notifies after every change, since
        // getItemCount reads list.size().
        WeatherHours data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.tvTime.setText(data.time);
        // A null temperature shows as empty text rather than "null℃". For example, 25 shows as
        // "25℃".
        viewHolder.tvTemperature.setText(data.temperature == null ? "" : data.temperature + "℃");
        // The sky text is not shown on screen. It becomes the icon's content description, which
        // accessibility services read out.
        viewHolder.ivWeather.setContentDescription(data.Skycon);
        // Glide loads into the recycled ImageView, which replaces any load still pending from its
        // previous position.
        Glide.with(activity).load(data.imgURl).into(viewHolder.ivWeather);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public TextView tvTime, tvTemperature;
        public ImageView ivWeather;

        /**
         * Each view is looked up once here, so binds never search the layout again.
         */
        public ViewContentHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTemperature = (TextView) view.findViewById(R.id.tv_temperature);
            ivWeather = (ImageView) view.findViewById(R.id.iv_weather);
        }
    }
}
