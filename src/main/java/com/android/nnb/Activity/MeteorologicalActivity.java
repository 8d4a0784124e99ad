/*
 * Shows a weather page with a current-weather card, recent-day and hourly forecast strips, a poem,
 * and a tabbed list of farming content. onCreate binds the views and hands the lists held here to
 * their adapters, then starts four asynchronous POSTs: the hourly forecast, a weather request
 * whose success chains into the daily forecast that fills the card, and a farming-content request.
 * The weather requests take their location from LocationHelper or from a JSON copy kept in shared
 * preferences, and each is skipped when no longitude is found. Callbacks refill the lists in place
 * and notify the adapters, while farming content is split into parallel title and item lists that
 * drive a tab strip and a content list.
 */
package com.android.nnb.Activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.Activity.main.baen.MeteorologicalData;
import com.android.nnb.Activity.main.baen.WeatherHours;
import com.android.nnb.Activity.main.baen.WeatherMete;
import com.android.nnb.R;
import com.android.nnb.adapter.MeteorologicalAdapter;
import com.android.nnb.adapter.TabSelectNoLineAdapter;
import com.android.nnb.adapter.WeatherAdapter;
import com.android.nnb.adapter.WeatherHoursAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.LatLng;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.DensityUtil;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StatusBarCompat;
import com.android.nnb.widget.CenterLayoutManager;
import com.android.nnb.widget.MyScrollView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeteorologicalActivity extends BaseActivity {

    @BindView(R.id.title)
    RelativeLayout titleView;//顶部标题
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.tv_region)
    TextView tvRegion;//区域名称
    @BindView(R.id.tv_time)
    TextView tvTime;//更新时间
    @BindView(R.id.tv_currentTemperature)
    TextView tvCurrentTemperature;//当前温度
    @BindView(R.id.image_weatherMap)
    ImageView imageWeatherMap;//天气图标
    @BindView(R.id.tv_weather)
    TextView tvWeather;//当前天气文字显示
    @BindView(R.id.tv_period)
    TextView tvPeriod;//当前时间段气温区间
    @BindView(R.id.ll_weatherPicture)
    RelativeLayout llWeatherPicture;//天气背景
    @BindView(R.id.recycler_weather)
    RecyclerView recyclerWeather;//近期天气
    @BindView(R.id.recycler_hoursWeather)
    RecyclerView recyclerHoursWeather;//逐小时天气
    @BindView(R.id.tv_farmingAdvice)
    TextView tvFarmingAdvice;//农事建议
    @BindView(R.id.view_bar_line)
    View viewBarLine;
    @BindView(R.id.ll_weatherBu)
    LinearLayout llWeatherBu;//天气卡底部布局
    @BindView(R.id.ll_region)
    LinearLayout llRegion;//头部城市天气布局
    @BindView(R.id.tv_verse_title)
    TextView tvVerseTitle;//诗词标题
    @BindView(R.id.tv_verse)
    TextView tvVerse;//诗词内容
    @BindView(R.id.recycler_view_top)
    RecyclerView recyclerViewTitle;//标题
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;//内容列表

    /**
     * Filled by getWeatherForecast, always cleared and refilled rather than reassigned, so the
     * instance given to weatherAdapter in initView stays the one that changes.
     */
    public List<WeatherMete> mWeatherList = new ArrayList<>();//近期天气
    /**
     * Filled by getEveryHoursWeather in the same clear-and-refill way as the daily list.
     */
    public List<WeatherHours> mWeatherHours = new ArrayList<>();//逐小时天气
    public WeatherAdapter weatherAdapter;
    public WeatherHoursAdapter weatherHoursAdapter;
    MeteorologicalAdapter dataAdapter;

    /**
     * Starts with all fields empty, so the first setWeatherData in onCreate shows a blank card and
     * leaves tvWeather empty; getWeatherForecast later replaces the whole object.
     */
    private Meteorological meteorological = new Meteorological();
    CenterLayoutManager centerLayoutManager;
    /**
     * titleList and dataList are parallel: the tab title at index i names the items in dataList at
     * index i, and both only grow together.
     */
    List<String> titleList=new ArrayList<>();
    ArrayList<ArrayList<MeteorologicalData>> dataList=new ArrayList<>();
    /**
     * The list actually shown by recyclerView; it receives a copy of the selected dataList entry,
     * so the entries in dataList are never changed through it.
     */
    ArrayList<MeteorologicalData> showList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView and the requests run, because every step after this
        // touches the injected fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meteorological);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBar(this);
        initView();
        setWeatherData();//设置天气显示
        getEveryHoursWeather();//获取逐小时天气
        // Runs after setWeatherData, which leaves tvWeather empty, so the guard at the top of
        // RealTimedata lets this first call through.
        RealTimedata();//获取实时天气
        loadData();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        tvTitle2.setText(title);
        initTileView(title);
        tvVerseTitle.setText("");
        tvVerseTitle.setVisibility(View.GONE);
        tvVerse.setText("");

        // While any part of viewBarLine is visible inside the scroll view, the fixed title bar is
        // hidden; once that line scrolls out of view, the title bar appears.
        scrollView.setOnScrollListener(y -> {
            Rect scrollBounds = new Rect();
            scrollView.getHitRect(scrollBounds);
            if (viewBarLine.getLocalVisibleRect(scrollBounds)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
        });

        //近期天气列表
        recyclerWeather.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        weatherAdapter = new WeatherAdapter(this, mWeatherList);
        recyclerWeather.setAdapter(weatherAdapter);
        //逐小时天气列表
        recyclerHoursWeather.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        weatherHoursAdapter = new WeatherHoursAdapter(this, mWeatherHours);
        recyclerHoursWeather.setAdapter(weatherHoursAdapter);
        //农事建议
        tvFarmingAdvice.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the padding is worked out only once, from
                // the line count at the first draw.
                tvFarmingAdvice.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = tvFarmingAdvice.getLineCount();
                if (lineCount > 2) {
                    // Each line past two adds 10dp to a 50dp base; for example, 5 lines give 50 +
                    // 3 * 10 = 80dp of top padding on the bottom layout.
                    int paddingPx = DensityUtil.dip2px(50 + ((lineCount - 2) * 10));//（lineCount-2）计算超出行数
                    llWeatherBu.setPadding(0, paddingPx, 0, 0);
                }
                // Returning false cancels this drawing pass, so the frame drawn before any padding
                // change is not shown.
                return false;
            }
        });

        // The adapter is bound to showList, which stays empty until loadData finds at least one
        // category.
        dataAdapter=new MeteorologicalAdapter(this,showList);
        recyclerView.setAdapter(dataAdapter);
    }

    //设置天气卡数据
    public void setWeatherData() {
        // Region text is the city and the district from shared preferences, joined with a middle
        // dot.
        tvRegion.setText(SharedPreUtil.read("locationCity") + " · " + SharedPreUtil.read("locationCountry"));
        // Shows the current device time when the card is refreshed, not a time taken from the
        // response.
        tvTime.setText(dfTimeMin.format(new Date()));
        tvCurrentTemperature.setText(meteorological.dataStr);//设置当前温度
        // Glide first shows a half-size thumbnail, then the full icon; on the first call the URL
        // is still empty.
        Glide.with(this).load(meteorological.iconUrl).thumbnail(0.5f).into(imageWeatherMap);
        tvWeather.setText(meteorological.skycon);//设置天气
        tvPeriod.setText(meteorological.period);//设置时间段
    }

    //获取实时天气
    public void RealTimedata() {
        // Skips the request once the card already shows a weather description, which only a
        // successful forecast sets.
        if (!tvWeather.getText().toString().trim().equals("")) {
            return;
        }
        double lng = 0.0;
        double lat = 0.0;
        // A live fix is preferred; otherwise the saved LatLng JSON is used, and with neither both
        // coordinates stay 0.0.
        if (LocationHelper.location != null) {
            lng = LocationHelper.location.getLongitude();
            lat = LocationHelper.location.getLatitude();
        } else {
            String locationBean = SharedPreUtil.read("location");
            if (!locationBean.equals("")) {
                Gson gson = new Gson();
                LatLng bean = gson.fromJson(locationBean, LatLng.class);
                lng = bean.longitude;
                lat = bean.latitude;
            }
        }
        // A longitude of exactly 0.0 is taken to mean that no location was found, so nothing is
        // requested and the daily forecast never loads.
        if(lng==0.0){
            return;
        }
        RequestParams params = new RequestParams();
        // Past the guard, lng is non-zero, so x is always its string; y becomes empty only when
        // lat is exactly 0.0.
        params.put("x", (lng==0.0||lng==0.0)?"":String.valueOf(lng));
        params.put("y", (lat==0.0||lng==0.0)?"":String.valueOf(lat));
        params.put("GpsCountry", SharedPreUtil.read("locationCountry"));
        params.put("city", SharedPreUtil.read("locationCity"));
        AsyncHttpClientUtil.post("/FarmService/MainService/getWeather", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The body of this response is not read; success only starts the forecast request,
                // which is what fills the card.
                getWeatherForecast();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    //获取逐小时天气
    public void getEveryHoursWeather() {
        double lng = 0.0;
        double lat = 0.0;
        if (LocationHelper.location != null) {
            lng = LocationHelper.location.getLongitude();
            lat = LocationHelper.location.getLatitude();
        } else {
            String locationBean = SharedPreUtil.read("location");
            if (!locationBean.equals("")) {
                Gson gson = new Gson();
                LatLng bean = gson.fromJson(locationBean, LatLng.class);
                lng = bean.longitude;
                lat = bean.latitude;
            }
        }
        if(lng==0.0){
            return;
        }
        String city=SharedPreUtil.read("locationCity");
        String country=SharedPreUtil.read("locationCountry");
        // If the located district is empty, the city and district saved under the plain "city" and
        // "country" keys are sent instead.
        if(country.equals("")){
            city=SharedPreUtil.read("city");
            country=SharedPreUtil.read("country");
        }
        // The dialog is closed in both callbacks, and getWeatherForecast may open its own while
        // this one is still showing.
        showDialog("加载中...");
        RequestParams params = new RequestParams();
        params.put("x", String.valueOf(lng));
        params.put("y", String.valueOf(lat));
        params.put("city",city);
        params.put("country",country);
        AsyncHttpClientUtil.post("/FarmService/MainService/getEveryHoursWeather", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dismissDialog();
                try {
                    Gson gson = new Gson();
                    // "Data" holds a JSON document as a string, so it is parsed a second time
                    // before "Forecast" can be read.
                    String data = response.getString("Data");

                    JSONObject jsonData = new JSONObject(data);
                    JSONArray Forecast = jsonData.getJSONArray("Forecast");//逐小时预报
                    // Clearing first keeps repeat calls from piling up entries; if a JSONException
                    // is thrown partway, the adapter is not notified.
                    mWeatherHours.clear();
                    for (int i = 0; i < Forecast.length(); i++) {
                        JSONObject json = Forecast.getJSONObject(i);
                        // Each forecast element is mapped by Gson onto WeatherHours by field name.
                        WeatherHours bean = gson.fromJson(json.toString(), WeatherHours.class);
                        mWeatherHours.add(bean);
                    }
                    weatherHoursAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissDialog();
                makeToastFailure("加载失败");
            }
        });
    }

    //获取天气预报
    private void getWeatherForecast() {
        double lng = 0.0;
        double lat = 0.0;
        if (LocationHelper.location != null) {
            lng = LocationHelper.location.getLongitude();
            lat = LocationHelper.location.getLatitude();
        } else {
            String locationBean = SharedPreUtil.read("location");
            if (!locationBean.equals("")) {
                Gson gson = new Gson();
                LatLng bean = gson.fromJson(locationBean, LatLng.class);
                lng = bean.longitude;
                lat = bean.latitude;
            }
        }
        if(lng==0.0){
            return;
        }
        String city=SharedPreUtil.read("locationCity");
        String country=SharedPreUtil.read("locationCountry");
        if(country.equals("")){
            city=SharedPreUtil.read("city");
            country=SharedPreUtil.read("country");
        }
        showDialog("加载中...");
        RequestParams params = new RequestParams();
        params.put("x", String.valueOf(lng));
        params.put("y", String.valueOf(lat));
        params.put("city",city);
        params.put("country",country);

        AsyncHttpClientUtil.post("/FarmService/MainService/getWeatherForecast", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dismissDialog();
                // The list is cleared before parsing, and weatherAdapter is notified only when the
                // whole try block finishes.
                mWeatherList.clear();
                try {
                    Gson gson = new Gson();
                    String data = response.getString("Data");
                    String iconUrl = "";
                    String skycon = "";
                    String period = "";

                    JSONObject jsonData = new JSONObject(data);
                    JSONArray Forecast = jsonData.getJSONArray("Forecast");//近期天气
                    for (int i = 0; i < Forecast.length(); i++) {
                        JSONObject json = Forecast.getJSONObject(i);
                        WeatherMete bean = gson.fromJson(json.toString(), WeatherMete.class);
                        // Only the first forecast day feeds the card: for temperatureMax 30 and
                        // temperatureMin 18, period becomes "30℃ ~ 18℃". If Forecast is empty, all
                        // three values stay "".
                        if (i == 0) {
                            skycon = bean.Skycon;
                            period = bean.temperatureMax + "℃ ~ " + bean.temperatureMin + "℃";
                            iconUrl = bean.imgURl;
                        }
                        mWeatherList.add(bean);
                    }
                    JSONArray Current = jsonData.getJSONArray("Current");//实时天气
                    // Only the first element of "Current" is used; Gson fills Meteorological
                    // fields whose names match its keys, such as dataStr for the current
                    // temperature.
                    JSONObject json = Current.getJSONObject(0);
                    meteorological = gson.fromJson(json.toString(), Meteorological.class);
                    // These three fields are overwritten with the first forecast day's values,
                    // whatever "Current" held for them.
                    meteorological.skycon = skycon;
                    meteorological.period = period;
                    meteorological.iconUrl = iconUrl;
                    // The background is picked from the same description that the card will show.
                    setWeatherSkycon(meteorological.skycon);
                    weatherAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed outside the try block so the card refreshes even after a parse error,
                // showing whatever meteorological holds at that point.
                setWeatherData();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissDialog();
                makeToastLong("加载失败");
            }
        });

    }

    @OnClick({R.id.image_return})
    public void onClick(View view) {
        // Only the return image is wired to this handler, and it closes the page.
        int id = view.getId();
        if (id == R.id.image_return) {
            finish();
        }
    }

    /**
     * Groups snow, rain, fog/haze and dust descriptions onto one shared background each; any
     * description not listed, including "", gets the sunny background. A String switch throws on
     * null, so callers must pass a non-null value.
     */
    public void setWeatherSkycon(String skycon) {
        switch (skycon) {
            case "小雪":
            case "中雪":
            case "大雪":
            case "暴雪":
                llWeatherPicture.setBackgroundResource(R.mipmap.xue);
                break;
            case "小雨":
            case "中雨":
            case "大雨":
            case "暴雨":
                llWeatherPicture.setBackgroundResource(R.mipmap.yu);
                break;
            case "雾":
            case "轻度雾霾":
            case "中度雾霾":
            case "重度雾霾":
                llWeatherPicture.setBackgroundResource(R.mipmap.wu);
                break;
            case "阴":
                llWeatherPicture.setBackgroundResource(R.mipmap.yin);
                break;
            case "多云":
                llWeatherPicture.setBackgroundResource(R.mipmap.duoyun);
                break;
            case "晴":
                llWeatherPicture.setBackgroundResource(R.mipmap.qing);
                break;
            case "浮尘":
            case "沙尘":
                llWeatherPicture.setBackgroundResource(R.mipmap.fuchen);
                break;
            default:
                llWeatherPicture.setBackgroundResource(R.mipmap.qing);
                break;
        }
    }


    /**
     * Holds the text and icon shown on the weather card; setWeatherData reads dataStr, iconUrl,
     * skycon and period.
     */
    class Meteorological {
        String nameStr = "";
        String dataStr = "";
        String iconUrl = "";
        String skycon = "";
        String period = "";
    }



    private void loadData(){
        RequestParams params = new RequestParams();
        // The region sent is a fixed value, not derived from the device location.
        params.put("region", "西北地区");
        AsyncHttpClientUtil.postNtb("/FarmService/MainService/selectFarmingPoems", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject jsonObject=response.getJSONObject("Data");
                    // Any exception inside parse is caught here, so sections added before the
                    // failure stay in titleList and dataList.
                    parse(jsonObject);
                } catch ( Exception e) {
                    e.printStackTrace();
                }
                // With no category found, no tab strip is built and the content list stays empty.
                if(titleList.size()>0){
                    initData();
                    showList.clear();
                    // The first category is shown by default, matching the first tab.
                    showList.addAll(dataList.get(0));
                    dataAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    private void parse(JSONObject jsonObject) throws Exception {
        Gson gson=new Gson();
        // getJSONArray throws if a key is missing, which ends parse and skips every section after
        // it.
        JSONArray poemsList=jsonObject.getJSONArray("farmingPoemsList");
        if(poemsList.length()>0){
            String title=poemsList.getJSONObject(0).getString("title");
            String content = poemsList.getJSONObject(0).getString("Content");
            // The title view was hidden in initView and is shown only for a non-empty title; the
            // content is rendered as HTML.
            if(!title.equals("")){
                tvVerseTitle.setVisibility(View.VISIBLE);
            }
            tvVerseTitle.setText(title);
            tvVerse.setText(Html.fromHtml(content));
        }

        JSONArray farmList=jsonObject.getJSONArray("importantFarmingList");
        // Farm items are parsed first, so when present the "重要农事" tab is at index 0.
        parsefarm(farmList);

        JSONArray encyclopediaList=jsonObject.getJSONArray("farmingEncyclopediaList");
        // Each call scans the whole array for one type code, so the tab order after the farm tab
        // is type 1, 2, 3, 4, and types with no entries get no tab.
        parseEncyclopediaList(encyclopediaList,"1","防灾减灾");
        parseEncyclopediaList(encyclopediaList,"2","新技术推广");
        parseEncyclopediaList(encyclopediaList,"3","小贴士");
        parseEncyclopediaList(encyclopediaList,"4","小常识");

    }

    private void parseEncyclopediaList(JSONArray encyclopediaList, String types,String title) {
        ArrayList<MeteorologicalData> list=new ArrayList<>();
        try {

            for (int i = 0;i < encyclopediaList.length(); i++) {
                JSONObject json = encyclopediaList.getJSONObject(i);
                String content=json.getString("content");
                String title1=json.getString("title");
                String type=json.getString("types");
                MeteorologicalData bean=new MeteorologicalData(title1, content);
                // The bean is built for every element but kept only when its "types" field equals
                // the requested code; matches keep server order.
                if(type.equals(types)){
                    list.add(bean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Title and items are appended together so titleList and dataList stay aligned.
        if(list.size()>0){
            titleList.add(title);
            dataList.add(list);
        }
    }

    private void parsefarm(JSONArray poemsList) {
        // Groups typed entries first by crop, then by content, with each content mapped to a
        // display label of the form "crop :  type1、type2".
        Map<String, Map<String,String>>map = new HashMap<>();
        ArrayList<MeteorologicalData> list=new ArrayList<>();
        try {
            for(int i = 0;i < poemsList.length();i++) {
                JSONObject json = poemsList.getJSONObject(i);
                String crops = json.getString("crops");//农作物
                String content=json.getString("important_farming");//内容
                String type=json.getString("types");//分类
                // Entries with an empty type skip grouping and are added at once with the crop as
                // their first constructor argument, so they come before all grouped entries.
                if(type.equals("")){
                    list.add(new MeteorologicalData(crops, content));
                    continue;
                }
                // For example, rows (wheat, irrigate, A), (wheat, irrigate, B) and (wheat,
                // fertilize, A) give irrigate → "wheat :  A、B" and fertilize → "wheat :  A".
                if (map.containsKey(crops)) {
                        Map<String,String> typeMap =  map.get(crops);
                    if (typeMap.containsKey(content)) {
                        // Repeated types are appended with "、" each time they appear, so a
                        // duplicate row lists its type twice.
                        String value = typeMap .get( content ) + "、" +type ;
                        typeMap.remove(content);
                        typeMap.put(content, value);
                    } else {
                        typeMap.put(content, crops + " :  "  + type);
                    }
                    // The same typeMap object is put back under the same crop key, so the map
                    // keeps one entry per crop.
                    map.remove(crops) ;
                    map.put(crops, typeMap) ;
                } else {
                    Map<String,String> typeMap = new HashMap<>();
                    typeMap.put(content, crops + " :  "  + type) ;
                    map.put(crops, typeMap) ;
                }
            }
            // 生成重要农事数据
            for (String crops : map.keySet()) {
                Map<String,String> typeMap = map.get(crops);
                for (String content : typeMap.keySet()) {
                    String value = typeMap.get(content);
                    // The combined label takes the first constructor argument, the same slot that
                    // encyclopedia entries fill with their title.
                    list.add(new MeteorologicalData(value, content));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // dataList is appended before titleList here, but both grow by one, so the indexes still
        // match.
        if(list.size()>0){
            dataList.add(list);
            titleList.add("重要农事");
        }
    }

    private void initData(){
        // Built only after data has arrived, so the tab strip gets its layout manager and adapter
        // only when at least one category exists.
        centerLayoutManager=new CenterLayoutManager(this,RecyclerView.HORIZONTAL,false);
        recyclerViewTitle.setLayoutManager(centerLayoutManager);
        TabSelectNoLineAdapter adapter = new TabSelectNoLineAdapter(this, titleList, 2,"新技术推介", new ItemClick() {
            @Override
            public void onItemClick(int position) {
                // Scrolls the tab strip to the tapped tab before the content list is swapped.
                centerLayoutManager.smoothScrollToPosition(recyclerViewTitle,new RecyclerView.State(),position);
                showList.clear();
                // position indexes dataList directly, which depends on titleList and dataList
                // being filled in the same order.
                showList.addAll(dataList.get(position));
                dataAdapter.notifyDataSetChanged();
            }
        });
        recyclerViewTitle.setAdapter(adapter);
    }

}
