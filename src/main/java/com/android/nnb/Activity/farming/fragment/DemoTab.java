/*
 * Shows a farm's plot details together with its current weather and a multi-day forecast, using
 * the fragment_farming_tab_demo layout. initView connects the parts: the PlotModel gets this
 * fragment as its view, and the PlotsContract gets the model, so requests made through contract
 * reach the model. Forecast and current weather arrive as JSONObject through getWeatherForecast
 * and getWeather. These parse the data, fill the bound views and report success or failure to
 * FarmingDetailsActivity through getResults. The activity set by setActivity is used by viewLoad,
 * both callbacks and setWeatherData, so it must be set before any of them runs.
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

public class DemoTab extends BaseFragment implements PlotContract.View {
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.tv_rain)
    TextView tvRain;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.ll_farm)
    LinearLayout llFarm;
    @BindView(R.id.ll_weather)
    LinearLayout llWeather;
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
    Unbinder unbinder1;

    /**
     * One PlotModel per fragment instance; initView hands it to contract.
     */
    private PlotContract.Model model=new PlotModel();
    /**
     * Public so other code can send weather requests through it. It becomes usable only after
     * initView gives it the model.
     */
    public PlotContract.Contract contract=new PlotsContract();
    /**
     * Holds the forecast entries from the latest getWeatherForecast call. setWeatherData turns
     * each entry into one row.
     */
    private List<WeatherMete> mWeatherList = new ArrayList<>();
    private FarmingDetailsActivity activity;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_farming_tab_demo,container,false);
        // Fills every @BindView field from this view. It fails if the layout lacks any of the
        // bound ids.
        unbinder= ButterKnife.bind(this,view);
        return view;
    }

    public void setActivity(FarmingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initView(View view) {

        // Stores the same PlotsContract in contract again. Then the model gets this fragment as
        // its view and the contract gets the model.
        setContract(contract);
        model.setView(this);
        contract.setModel(model);

    }

    /**
     * Copies five Farming fields into the plot views. It only works while the views are bound,
     * between createView and onDestroyView.
     */
    public void SetPlotInformation(Farming farming){
        tvFarmName.setText(farming.linkman);
        // The 亩 unit is appended to the raw value: a proportion of 12 shows as 12亩.
        tvArea.setText(farming.proportion+"亩");
        tvPlant.setText(farming.mainVariety);
        tvVer.setText(farming.crop_types);
        tvAddress.setText(farming.location);
    }


    @Override
    protected void viewLoad() {
          // Calls the activity's tabPlot with false, where PlotTab passes true. A null activity
          // here throws.
          activity.tabPlot(false);
    }

    @Override
    protected void initListener() {

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view, so a weather callback arriving after this would reach null
        // fields.
        unbinder.unbind();
    }

    @Override
    public void setContract(PlotContract.Contract contract) {
         this.contract=contract;
    }

    @Override
    public void getWeatherForecast(JSONObject result) {
        // Cleared first so entries from an earlier response are not shown twice. If parsing fails
        // part-way, the list keeps only the entries read before the error.
        mWeatherList.clear();

        try {
            Gson gson = new Gson();

            // Data is read as text and parsed again as an object, which must contain a Forecast
            // array or the parse throws.
            String data=  result.getString("Data");
            JSONObject json = new JSONObject(data);
            JSONArray array = json.getJSONArray("Forecast");

            // Each element is turned back into text and mapped by Gson onto WeatherMete. A
            // Forecast array of 3 objects gives 3 entries in the same order.
            for (int i = 0; i < array.length(); i++) {
                WeatherMete weatherMetes = gson.fromJson(array.getJSONObject(i).toString(), WeatherMete.class);
                mWeatherList.add(weatherMetes);
            }
            activity.getResults(true);
            // setWeatherData only appends, so the old rows are removed first. Without this, two
            // 3-day responses would leave 3 + 3 = 6 rows.
            llWeather.removeAllViews();
            setWeatherData();
        } catch (Exception e) {
            // Any exception in the try lands here and reports false: a missing Data or Forecast
            // key, bad JSON, or a failure while building rows. In the last case true was already
            // reported.
            e.printStackTrace();
            activity.getResults(false);
        }
    }

    @Override
    public void getWeather(JSONObject json) {
        try {

            // All four keys are read before any view is touched, so a missing key throws before a
            // single text view changes.
            String data=  json.getString("Data");
            JSONObject weather=new JSONObject(data);
            String temperature= weather.getString("temperature");
            String humidity= weather.getString("humidity");
            String direction= weather.getString("direction");
            String intensity= weather.getString("intensity");

            tvTemperature.setText(temperature);
            tvHumidity.setText(humidity);
            // tvRain shows the intensity value and tvWind shows the direction value.
            tvRain.setText(intensity);
            tvWind.setText(direction);


        } catch (Exception e) {
         e.printStackTrace();
            activity.getResults(false);
        }
        activity.getResults(true);
    }
    /**
     * Appends one item_meteorolog row to llWeather for each entry in mWeatherList, in list order.
     * It does not clear llWeather itself.
     */
    public void setWeatherData() {
        for (WeatherMete weatherMete : mWeatherList) {
            // Inflated with the activity as context and no parent, then attached by addView below.
            View inflate_zhang = View.inflate(activity, R.layout.item_meteorolog, null);
            TextView tv_data = (TextView) inflate_zhang.findViewById(R.id.tv_data);
            TextView tv_describe = (TextView) inflate_zhang.findViewById(R.id.tv_describe);
            TextView tv_temperatureMax = (TextView) inflate_zhang.findViewById(R.id.tv_temperatureMax);
            TextView tv_temperatureMin = (TextView) inflate_zhang.findViewById(R.id.tv_temperatureMin);
            ImageView img = (ImageView) inflate_zhang.findViewById(R.id.img);
            // The unit is appended to the raw value: a temperatureMax of 31 shows as 31℃.
            tv_temperatureMax.setText(weatherMete.temperatureMax + "℃");
            tv_temperatureMin.setText(weatherMete.temperatureMin + "℃");
            tv_data.setText(weatherMete.week);
            tv_describe.setText(weatherMete.Skycon);
            // Glide loads the icon at imgURl into this row's ImageView, with the request tied to
            // the activity.
            Glide.with(activity).load(weatherMete.imgURl).into(img);
            llWeather.addView(inflate_zhang);
        }
    }

    /**
     * Binds the annotated fields again on the root view that BaseFragment returns, and keeps that
     * binder in unbinder1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, rootView);
        return rootView;
    }
}
