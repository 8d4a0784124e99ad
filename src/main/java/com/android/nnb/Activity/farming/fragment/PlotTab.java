/*
 * Shows a farm's plot details, current weather and a multi-day forecast, using the
 * fragment_farming_tab_plot layout. Its flow matches DemoTab, except that tvPlant shows test_name
 * and viewLoad passes true to tabPlot. initView links a PlotModel, which gets this fragment as its
 * view, to a PlotsContract. Weather results come in as JSONObject through getWeatherForecast and
 * getWeather, which fill the views and report to FarmingDetailsActivity through getResults.
 * mWeatherList and llWeather carry the forecast between parsing and row building. The activity
 * from setActivity must be set before viewLoad, either callback or setWeatherData runs.
 */
package com.android.nnb.Activity.farming.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.farming.FarmingDetailsActivity;
import com.android.nnb.Activity.farming.contract.PlotsContract;
import com.android.nnb.Activity.farming.model.PlotModel;
import com.android.nnb.Activity.farming.total.PlotContract;
import com.android.nnb.Activity.main.baen.WeatherMete;
import com.android.nnb.R;
import com.android.nnb.entity.Farming;
import com.android.nnb.fragment.BaseFragment;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlotTab extends BaseFragment implements PlotContract.View {

    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.tv_rain)
    TextView tvRain;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_farm_name)
    TextView tvFarmName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_plant)
    TextView tvPlant;
    @BindView(R.id.tv_ver)
    TextView tvVer;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    Unbinder unbinder;
    @BindView(R.id.ll_weather)
    LinearLayout llWeather;

    /**
     * Created with the fragment; initView hands it to contract and sets this fragment as its view.
     */
    private PlotContract.Model model=new PlotModel();
    /**
     * Public entry point for weather requests. Before initView its model is null and any call
     * throws.
     */
    public PlotContract.Contract contract=new PlotsContract();
    private FarmingDetailsActivity activity;
    /**
     * Forecast entries from the most recent response. Each one becomes a row in llWeather.
     */
    private List<WeatherMete> mWeatherList = new ArrayList<>();
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_farming_tab_plot,container,false);
        // Binding fails if fragment_farming_tab_plot lacks any of the ten bound ids.
        unbinder= ButterKnife.bind(this,view);

        return view;
    }


    public void  setActivity(FarmingDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    protected void initView(View view) {
        // Reassigns the same contract, then connects model to view and contract to model. Requests
        // sent through contract are usable only after this.
        setContract(contract);
        model.setView(this);
        contract.setModel(model);

    }

    /**
     * Needs bound views, so it only works between createView and onDestroyView.
     */
    public void SetPlotInformation(Farming farming){
    tvFarmName.setText(farming.linkman);
    // The 亩 unit follows the raw proportion: 5.5 shows as 5.5亩.
    tvArea.setText(farming.proportion+"亩");
    // This tab shows test_name as the plant, where DemoTab shows mainVariety.
    tvPlant.setText(farming.test_name);
    tvVer.setText(farming.crop_types);
    tvAddress.setText(farming.location);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
         // Passes true to the activity's tabPlot, where DemoTab passes false. The activity must
         // already be set.
         activity.tabPlot(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all bound views, so any later callback that touches them throws.
        unbinder.unbind();
    }

    @Override
    public void setContract(PlotContract.Contract contract) {
    this.contract=contract;
    }

    @Override
    public void getWeatherForecast(JSONObject result) {
        // Emptied on each response so the list reflects only this forecast. A failure part-way
        // leaves only the entries parsed before it.
        mWeatherList.clear();

        try {
            Gson gson = new Gson();

            // Data is taken as text and parsed again. The result must contain a Forecast array, or
            // the catch below runs.
            String data=  result.getString("Data");
            JSONObject json = new JSONObject(data);
            JSONArray array = json.getJSONArray("Forecast");

            // Gson maps each element onto WeatherMete in array order. A 7-element Forecast gives 7
            // entries and later 7 rows.
            for (int i = 0; i < array.length(); i++) {
                WeatherMete weatherMetes = gson.fromJson(array.getJSONObject(i).toString(), WeatherMete.class);
                mWeatherList.add(weatherMetes);
            }
            activity.getResults(true);
            // Clears the previous rows because setWeatherData only adds. Two 7-day responses would
            // otherwise show 14 rows.
            llWeather.removeAllViews();
            setWeatherData();
        } catch (Exception e) {
            // Any parse error or row-building error reports false. If the error comes while
            // building rows, true has already been reported.
            e.printStackTrace();
            activity.getResults(false);
        }
    }

    @Override
    public void getWeather(JSONObject json) {
        try {

            // Every key is read before any view is set, so a missing one throws and leaves all
            // four text views unchanged.
            String data=  json.getString("Data");
            JSONObject weather=new JSONObject(data);
            String temperature= weather.getString("temperature");
            String humidity= weather.getString("humidity");
            String direction= weather.getString("direction");
            String intensity= weather.getString("intensity");

            tvTemperature.setText(temperature);
            tvHumidity.setText(humidity);
            // The rain view shows intensity and the wind view shows direction.
            tvRain.setText(intensity);
            tvWind.setText(direction);


        } catch (Exception e) {
            e.printStackTrace();
            activity.getResults(false);
        }
        activity.getResults(true);
    }
    /**
     * Adds one item_meteorolog row per forecast entry to llWeather, in list order, without
     * clearing it first.
     */
    public void setWeatherData() {
        for (WeatherMete weatherMete : mWeatherList) {
            // No parent is given at inflate time; addView below attaches the row. A null activity
            // fails here.
            View inflate_zhang = View.inflate(activity, R.layout.item_meteorolog, null);
            TextView tv_data = (TextView) inflate_zhang.findViewById(R.id.tv_data);
            TextView tv_describe = (TextView) inflate_zhang.findViewById(R.id.tv_describe);
            TextView tv_temperatureMax = (TextView) inflate_zhang.findViewById(R.id.tv_temperatureMax);
            TextView tv_temperatureMin = (TextView) inflate_zhang.findViewById(R.id.tv_temperatureMin);
            ImageView img = (ImageView) inflate_zhang.findViewById(R.id.img);
            // Appends the unit to the raw value: a temperatureMin of 18 becomes 18℃.
            tv_temperatureMax.setText(weatherMete.temperatureMax + "℃");
            tv_temperatureMin.setText(weatherMete.temperatureMin + "℃");
            tv_data.setText(weatherMete.week);
            tv_describe.setText(weatherMete.Skycon);
            // Glide fetches the icon from imgURl into this row's image view, with the request
            // bound to the activity.
            Glide.with(activity).load(weatherMete.imgURl).into(img);
            llWeather.addView(inflate_zhang);
        }
    }
}
