/*
 * Maps the weather and soil stations of a city. getStations sends only the city to the web service
 * and keeps every station in stationList. showStations then filters by county into shownList,
 * draws one marker per station, fits the map around them and shows the first station's readings. A
 * single map tap picks the shown station nearest to the tap. Picking a city reloads from the
 * server, while picking a county only refilters the stations already loaded.
 */
package com.android.nnb.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.entity.Soil;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * description: 气象站点 — the weather and soil stations of the chosen city and county on a map
 * (WS GetMeteoroCoordinates); tapping a station shows its latest readings, tapping its number opens
 * the station's daily data (SoilDetailActivity).
 */
public class WeatherForecastActivity extends BaseActivity {
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.rl_full_map)
    RelativeLayout rlFullMap;
    @BindView(R.id.rl_get_location)
    RelativeLayout rlGetLocation;
    @BindView(R.id.tv_zdbh)
    TextView tvZdbh;
    @BindView(R.id.point_temperature)
    TextView pointTemperature;
    @BindView(R.id.tv_canopy_temperature)
    TextView tvCanopyTemperature;
    @BindView(R.id.wind_speed)
    TextView windSpeed;
    @BindView(R.id.ground_temperature)
    TextView groundTemperature;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.iv_city)
    ImageView ivCity;
    @BindView(R.id.iv_area)
    ImageView ivArea;
    @BindView(R.id.tl_area)
    RelativeLayout tlArea;

    /**
     * Added above the two tile layers in initMap and emptied on every showStations.
     */
    private GraphicsLayer stationLayer = new GraphicsLayer();
    /**
     * One symbol shared by every marker, created in initMap before any station can arrive.
     */
    private PictureMarkerSymbol markerSymbol;
    /** Every station of the city; the map shows those of the chosen county. */
    private List<Soil> stationList = new ArrayList<>();
    /**
     * Mirrors the markers on stationLayer; the tap search runs over this list only.
     */
    private List<Soil> shownList = new ArrayList<>();
    /**
     * The station in the panel, or null when none is shown; while it is null, tapping the number
     * does nothing.
     */
    private Soil station;
    private String city;
    /**
     * An empty or null county means every county of the city.
     */
    private String county;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_forecast);
        ButterKnife.bind(this);
        initTileView("气象站点");
        city = SharedPreUtil.read("city");
        // The county is read from the preference key "country".
        county = SharedPreUtil.read("country");
        tvCity.setText(city);
        tvArea.setText(county);
        tvZdbh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (station != null) {
                    Intent intent = new Intent(WeatherForecastActivity.this, SoilDetailActivity.class);
                    intent.putExtra("Soil", station);
                    startActivity(intent);
                }
            }
        });
        // initMap must run first, because showStations uses the layer and the marker symbol that
        // it sets up.
        initMap();
        getStations();
    }

    private void initMap() {
        markerSymbol = new PictureMarkerSymbol(getResources().getDrawable(R.mipmap.location_point));
        mapview.addLayers(new Layer[]{
                new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=img_c&"),
                new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cia_c&")});
        // Added after the tile layers so the markers draw above them.
        mapview.addLayer(stationLayer);
        mapview.setOnTouchListener(new MapOnTouchListener(this, mapview) {
            @Override
            public boolean onSingleTap(MotionEvent point) {
                // Taps that come before the map has loaded, or while no station is shown, are
                // consumed with no change.
                if (!mapview.isLoaded() || shownList.isEmpty()) {
                    return true;
                }
                // The tap becomes map coordinates, which are compared directly with the stations'
                // longitude and latitude.
                Point tap = mapview.toMapPoint(new Point(point.getX(), point.getY()));
                Soil nearest = null;
                double best = Double.MAX_VALUE;
                // Nearest by squared distance, so no square root is taken. Example: for a tap at
                // (106.30, 38.50), a station at (106.28, 38.47) scores 0.0004 + 0.0009 = 0.0013
                // and one at (106.40, 38.50) scores 0.01, so the first wins. The comparison is
                // strict, so on a tie the earlier station stays.
                for (Soil soil : shownList) {
                    double dx = convertDouble(soil.longitude) - tap.getX();
                    double dy = convertDouble(soil.latitude) - tap.getY();
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = soil;
                    }
                }
                showStation(nearest);
                return false;
            }
        });
    }

    private void getStations() {
        showDialog("正在加载...");
        List<WebParam> params = new ArrayList<>();
        // Only the city is sent; filtering by county happens locally in showStations.
        params.add(new WebParam("city", city));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                Constants.GetMeteoroCoordinates, params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        dismissDialog();
                        // Cleared before parsing; if parsing fails part-way, the stations read so
                        // far are still shown.
                        stationList.clear();
                        try {
                            Gson gson = new Gson();
                            JSONArray array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                stationList.add(gson.fromJson(array.getJSONObject(i).toString(), Soil.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showStations();
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String result) {
                        dismissDialog();
                        // On failure, the stations and markers already on the map stay.
                        makeToastLong("站点加载失败");
                    }
                });
    }

    /** Puts the stations of the chosen county on the map and shows the first one's readings. */
    private void showStations() {
        stationLayer.removeAll();
        shownList.clear();
        // The bounds start inverted so that the first station sets all four; this relies on
        // longitudes within 180 and latitudes within 90 degrees.
        double xMin = 180, yMin = 90, xMax = -180, yMax = -90;
        for (Soil soil : stationList) {
            // A null or empty county keeps every station; otherwise the station's county must
            // match exactly.
            if (county != null && !county.equals("") && !county.equals(soil.county)) {
                continue;
            }
            Point point = new Point(convertDouble(soil.longitude), convertDouble(soil.latitude));
            stationLayer.addGraphic(new Graphic(point, markerSymbol));
            shownList.add(soil);
            xMin = Math.min(xMin, point.getX());
            yMin = Math.min(yMin, point.getY());
            xMax = Math.max(xMax, point.getX());
            yMax = Math.max(yMax, point.getY());
        }
        // With no station in the county, the panel is cleared and the map keeps its previous
        // extent.
        if (shownList.isEmpty()) {
            showStation(null);
            makeToast("该地区暂无站点");
            return;
        }
        // Pads each side by 0.05. A single station at (106.20, 38.50) gives the box 106.15 to
        // 106.25 by 38.45 to 38.55 instead of a zero-size extent.
        mapview.setExtent(new Envelope(xMin - 0.05, yMin - 0.05, xMax + 0.05, yMax + 0.05));
        showStation(shownList.get(0));
    }

    private void showStation(Soil soil) {
        station = soil;
        // A null station clears the number line, and each reading falls back to --.
        tvZdbh.setText(soil == null ? "" : "站点编号：" + soil.zddm + " " + soil.zdmc);
        pointTemperature.setText(reading(soil, "露点温度"));
        tvCanopyTemperature.setText(reading(soil, "冠层温度"));
        windSpeed.setText(reading(soil, "风速"));
        groundTemperature.setText(reading(soil, "地温"));
    }

    private String reading(Soil soil, String name) {
        // Readings come from the station's xinxi map by name, and a missing entry gives, for
        // example, 风速：--. For a non-null station, xinxi itself must not be null.
        if (soil == null || soil.xinxi.get(name) == null) {
            return name + "：--";
        }
        return name + "：" + soil.xinxi.get(name);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_city:
                // The cities of the region table (level 1), which GetRegionById fills when it is empty.
                GetRegionById("", "1", o -> {
                    List<String> cities = new ArrayList<>();
                    DataBaseUtil db = new DataBaseUtil();
                    // The database is opened for this lookup and closed once the names have been
                    // copied.
                    for (CityEntity entity : db.getDistrict("")) {
                        cities.add(entity.cityName);
                    }
                    db.close();
                    choose("选择城市", cities, true);
                });
                break;
            case R.id.tl_area:
                // Index 0 is always 全部, followed by each county of the loaded stations once, in
                // first-seen order; choose maps index 0 back to an empty county.
                List<String> counties = new ArrayList<>();
                counties.add("全部");
                for (Soil soil : stationList) {
                    if (!counties.contains(soil.county)) {
                        counties.add(soil.county);
                    }
                }
                choose("选择区县", counties, false);
                break;
        }
    }

    private void choose(String title, final List<String> items, final boolean isCity) {
        new AlertDialog.Builder(this).setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isCity) {
                            // A new city resets the county to all and fetches that city's
                            // stations.
                            city = items.get(i);
                            county = "";
                            tvCity.setText(city);
                            tvArea.setText("全部");
                            getStations();
                        } else {
                            // A county pick only refilters the loaded stations and sends no
                            // request.
                            county = i == 0 ? "" : items.get(i);
                            tvArea.setText(items.get(i));
                            showStations();
                        }
                    }
                }).show();
    }

    public void onViewClickedfull(View view) {
        switch (view.getId()) {
            case R.id.rl_full_map:
                // Full map: hides the station readings, a second tap shows them again.
                View readings = (View) pointTemperature.getParent();
                // The panel's current visibility decides the new state, and line1's parent takes
                // the same value, so the two stay in step.
                int visibility = readings.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                readings.setVisibility(visibility);
                ((View) line1.getParent()).setVisibility(visibility);
                break;
            case R.id.rl_get_location:
                // With no fix yet, the map stays where it is.
                if (LocationHelper.location == null) {
                    makeToast("暂未获取到位置");
                    return;
                }
                // Centres on the last known longitude and latitude, animated.
                mapview.centerAt(new Point(LocationHelper.location.getLongitude(),
                        LocationHelper.location.getLatitude()), true);
                break;
        }
    }
}
