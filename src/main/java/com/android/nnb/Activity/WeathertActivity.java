/*
 * Shows weather data for the saved location: four current readings, an advice banner, and a line
 * chart of recent values for one of four measures. onCreate binds the views, fills city and county
 * from SharedPreUtil, then starts two web-service requests that send latitude, longitude, city and
 * county. GetChartAvg stores the parsed MeteorData, which AnalyticalData charts again whenever the
 * type dialog picks a measure. The city and county dialogs list names read from the local
 * database, first loading them through GetRegionById when none are held. All three dialogs share
 * the selectDialog field, and the city and county dialogs also share the TypeArray field.
 */
package com.android.nnb.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.adapter.SelectDialogAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.entity.MeteorData;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.newchart.ChartUpdateData;
import com.android.nnb.newchart.StringUtils;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 气象数据
 */

public class WeathertActivity extends BaseActivity {

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_dmwd)
    TextView tvDmwd;
    @BindView(R.id.tv_ldwd)
    TextView tvLdwd;
    @BindView(R.id.tv_pjfs)
    TextView tvPjfs;
    @BindView(R.id.tv_gcwd)
    TextView tvGcwd;
    @BindView(R.id.iv_city)
    ImageView ivCity;
    @BindView(R.id.iv_area)
    ImageView ivArea;
    @BindView(R.id.tl_area)
    RelativeLayout tlArea;
    /**
     * Hidden until GetRealtimeData receives a non-empty advice string, which makes it visible.
     */
    public LinearLayout tv_diversions;

    SimpleDateFormat dfStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    SimpleDateFormat dfEnd = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    private LineChart mChart1;

    /**
     * The order here fixes the type codes: a row's position in the type dialog is passed straight
     * to AnalyticalData, so 0 is temperature, 1 humidity, 2 precipitation and 3 wind.
     */
    private String[] Array = {"温度","相对湿度","本地降水强度","风速"};

    private List<CityEntity> list = new ArrayList<CityEntity>();
    private List<CityEntity> countryList = new ArrayList<CityEntity>();
    /**
     * Rebuilt by each city or county dialog with "全部" at index 0; item clicks read whichever array
     * the latest dialog built.
     */
    private String[] TypeArray;
    private Dialog selectDialog;
    public MeteorData meteorData;
    private TextView tv_tongzhi;
    /**
     * Index into list for the chosen city, set to position - 1 by the city dialog, so "全部" or no
     * choice leaves it at -1.
     */
    int  cityId=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Binding must come before initView and initData, which use the bound fields, and initData
        // must run before the two requests because they read the city and county text.
        ButterKnife.bind(this);
        initView();
        initData();
        GetChartAvg();
        GetRealtimeData();
    }

    private void initView() {
        initTileView("气象数据");
        mChart1 = (LineChart) findViewById(R.id.dynamic_chart1);
        tv_tongzhi = (TextView) findViewById(R.id.tv_tongzhi);
        tv_diversions = (LinearLayout) findViewById(R.id.tv_diversions);
        mChart1.setNoDataText("暂无数据");
    }

    private void initData() {
        // Starts on Array[0], which matches GetChartAvg drawing type 0 once its response arrives.
        tvType.setText(Array[0]);

        String city= SharedPreUtil.read("locationCity");
        String county= SharedPreUtil.read("locationCountry");
        tvCity.setText(city);
        tvArea.setText(county);
        ivCity.setVisibility(View.GONE);
        ivArea.setVisibility(View.GONE);
        // Both pickers start disabled with their arrow icons hidden, so the screen opens fixed to
        // the saved city and county.
        rlCity.setEnabled(false);
        tlArea.setEnabled(false);
    }
     /*
      * 格式化显示
      * */
     public void AnalyticalData(int  type){
         // Reads one JSON array from meteorData by type and, for each day, adds a chart entry at x
         // = j, the same value as text, and an "MM-dd" label, then hands every series to
         // ChartUpdateData. Any exception, including meteorData still being null, ends the method
         // without drawing.
         String label2 = "";
         List<List<Entry>> data = new ArrayList<List<Entry>>();
         List<Entry> values1 = new ArrayList<Entry>();
         List<Entry> values2 = new ArrayList<Entry>();
         List<String> value1Wirte =new ArrayList<>();
         List<String> value2Wirte =new ArrayList<>();
         List<String> xValue =new ArrayList<>();
         String[] cityDateName =new String[2];
         try {
             // Temperature is parsed before the switch, so a type outside 0 to 3 still charts
             // temperature, with an empty unit and two null series names.
             JSONArray dataArr = new JSONArray( meteorData.temperature);
             String value3 ="max";
             String value4 = "min";
             switch (type){
                 case 0:
                     cityDateName = new String[]{"最高", "最低"};
                     label2="℃";
                     dataArr = new JSONArray( meteorData.temperature);
                     break;
                 case 1:
                     cityDateName = new String[]{"最高", "最低"};
                     label2="%";
                     dataArr = new JSONArray( meteorData.humidity);
                     break;
                 case 2:
                     cityDateName = new String[]{"最高", "最低"};
                     label2="mm/h";
                     dataArr = new JSONArray( meteorData.precipitation);
                     break;
                 case 3:
                     // Wind has a single series name because only the maximum speed is plotted.
                     cityDateName = new String[]{"最高"};
                     label2="km/h";
                     dataArr = new JSONArray( meteorData.wind);
                     break;
             }

             for (int j = 0; j <dataArr.length() ; j++) {
                 JSONObject obj = dataArr.getJSONObject(j);
                 // The "date" field is parsed with the pattern yyyy-MM-dd'T'HH:mm and reduced to
                 // month and day for the x-axis label; a value in another shape throws
                 // ParseException and nothing is drawn.
                 SimpleDateFormat sd =new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                 SimpleDateFormat sd2 =new SimpleDateFormat("MM-dd");
                 Date dt = sd.parse(obj.getString("date"));
                 String dateName = sd2.format(dt );
                 if (type==3){
                     // Wind days hold an object under "max" whose "speed" is read, not a plain
                     // number as for the other types.
                     JSONObject obj2 = new JSONObject(obj.getJSONObject("max").toString());
                     float ft = (float)obj2.getDouble("speed");
                     value1Wirte.add(ft+"");
                     values1.add(new Entry(j, ft));
                 }else if (type==1){
                     float ft = (float)obj.getDouble(value3);
                     float ft2 = (float)obj.getDouble(value4);
                     // Humidity values pass through StringUtils.FloatMultiplied before both the
                     // text list and the plotted entry, so the labels and the line show the same
                     // numbers.
                     ft = StringUtils.FloatMultiplied(ft);
                     ft2 = StringUtils.FloatMultiplied(ft2);
                     value1Wirte.add(ft+"");
                     value2Wirte.add(ft2+"");
                     values1.add(new Entry(j, ft));
                     values2.add(new Entry(j, ft2));
                 }else {
                     float ft = (float)obj.getDouble(value3);
                     float ft2 = (float)obj.getDouble(value4);
                     value1Wirte.add(ft+"");
                     value2Wirte.add(ft2+"");
                     values1.add(new Entry(j, ft));
                     values2.add(new Entry(j, ft2));
                 }

                 // xValue grows in step with the entries, so label j always belongs to the points
                 // at x = j.
                 xValue.add(dateName);
             }
             // Wind gives one series and leaves value2Wirte empty; every other type gives a max
             // series followed by a min series.
             if (type==3){

                 data.add( values1);
             }else {

                 data.add( values1);
                 data.add( values2);
             }

             ChartUpdateData chartUpdate = new ChartUpdateData();
             chartUpdate.updateLinehart(this,value1Wirte,value2Wirte,data,mChart1,label2,xValue,cityDateName,4);
         }catch (Exception e){
         }
     }

    /*
     * 实时数据
     * */
    public void GetRealtimeData() {
        // The pattern keeps four decimals, so a latitude of 45.123456 is sent as "45.1235".
        DecimalFormat df = new DecimalFormat("#.0000");
        String city = tvCity.getText().toString();
        String GpsCountry = tvArea.getText().toString();
        // Latitude is sent as x and longitude as y.
        double x = LocationHelper.location.getLatitude();
        double y = LocationHelper.location.getLongitude();

        String method = "GetRealtimeData";
        String url = Constants.WEBSERVICE_ADDRESS_far;
        String namespace = Constants.WEBSERVICE_NAMESPACE;
        List<WebParam> params = new ArrayList<WebParam>();
        params.add(new WebParam("x", df.format(x)));
        params.add(new WebParam("y", df.format(y)));
        params.add(new WebParam("city", city));
        params.add(new WebParam("GpsCountry", GpsCountry));
        new WebServiceRequest().webRequest(namespace, url, method, params, new WebServiceCallBack() {

            @Override
            public void webserviceCallSucess(String methodName, String response) {
                try{
                    JSONObject obj = new JSONObject(response);
                    String temperature= obj.getString("temperature");
                    String humidity= obj.getString("humidity");
                    String speed= obj.getString("speed");
                    String intensity= obj.getString("intensity");
                    String advice= obj.getString("advice");
                    tvDmwd.setText(temperature);
                    tvLdwd.setText(humidity);
                    tvPjfs.setText(speed);
                    tvGcwd.setText(intensity);
                    // An empty advice string leaves the banner in its current state; a non-empty
                    // one fills it and shows it.
                    if(!advice.equals("")){
                        tv_tongzhi.setText(advice);
                        tv_diversions.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void webserviceCallFailed(String methodName, String response) {
            }
        });
    }
    /*
    * 最高 最低温度
    * */
    public void GetChartAvg() {
        DecimalFormat df = new DecimalFormat("#.0000");
        String city = tvCity.getText().toString();
        String GpsCountry = tvArea.getText().toString();
        double x = LocationHelper.location.getLatitude();
        double y = LocationHelper.location.getLongitude();
        String method = "GetRecentlyAvg";
        String url = Constants.WEBSERVICE_ADDRESS_far;
        String namespace = Constants.WEBSERVICE_NAMESPACE;
        List<WebParam> params = new ArrayList<WebParam>();
        params.add(new WebParam("x", df.format(x)));
        params.add(new WebParam("y", df.format(y)));
        params.add(new WebParam("city", city));
        // This request names the county parameter "county", while GetRealtimeData sends the same
        // value as "GpsCountry".
        params.add(new WebParam("county", GpsCountry));
        new WebServiceRequest().webRequest(namespace, url, method, params, new WebServiceCallBack() {

            @Override
            public void webserviceCallSucess(String methodName, String response) {
                try {
                    Gson gson=new Gson();
                     // Each response replaces meteorData and redraws temperature (type 0),
                     // whatever type is currently shown in tvType.
                     meteorData = gson.fromJson(response, MeteorData.class);
                     AnalyticalData(0);

                }catch (Exception e){

                }
            }

            @Override
            public void webserviceCallFailed(String methodName, String response) {
            }
        });
    }

    @OnClick({R.id.rl_city, R.id.rl_type, R.id.tl_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_city:// 选择市区
                // Cities are loaded only while list is empty; once search fills it, later taps
                // open the dialog at once.
                if (list.size() == 0) {
                    showDialog("正在查询...");
                        GetRegionById("","1", new ResultBack() {
                        @Override
                        public void onResultBack(Object object) {
                            dismissDialog();
                            search();
                            showPopupWindow();
                        }
                    });
                } else {
                    showPopupWindow();
                }
                break;
            case R.id.rl_type:// 选择类型
                showPopupWindowTYoe();
                break;
            case R.id.tl_area:// 选择区县
                // No county list is offered while the city is "全部".
                if(tvCity.getText().equals("全部")){
                    return;
                }
                String finalParentId = "";
                // cityId comes from the city dialog, so choosing row 2 there sets cityId to 1 and
                // uses list.get(1).id. Otherwise the parent id is looked up by the displayed city
                // name.
                if (cityId >= 0 && cityId < list.size()) {
                    finalParentId =list.get(cityId).id;
                } else {
                    DataBaseUtil dataBaseUtil = new DataBaseUtil();
                    finalParentId =dataBaseUtil.getRegionIdByName(tvCity.getText().toString());
                    dataBaseUtil.close();
                }

                searchCountry(finalParentId);
                // The database is read first, and the server is asked only when it returns no
                // counties for this parent; the list is then read again before the dialog opens.
                if (countryList.size() == 0) {
                    showDialog("正在查询...");
                    final String parentId = finalParentId;
                    GetRegionById(parentId,"2", new ResultBack() {
                        @Override
                        public void onResultBack(Object object) {
                            dismissDialog();
                            searchCountry(parentId);
                            showPopupWindowArea();
                        }
                    });
                } else {
                    showPopupWindowArea();
                }
                break;
        }
    }

    /**
     * 查询
     */
    private void search() {
        list.clear();
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        list.addAll(dataBaseUtil.getDistrict(""));
        dataBaseUtil.close();
    }

    /**
     * 查询
     */
    private void searchCountry(String id) {
        countryList.clear();
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        countryList.addAll(dataBaseUtil.getDistrict(id));
        dataBaseUtil.close();
    }

    public void showPopupWindow() {
        // With cities A and B, the array becomes {"全部", "A", "B"}, so row i + 1 holds list entry
        // i.
        TypeArray = new String[list.size() + 1];
        TypeArray[0] = "全部";
        for (int i = 0; i < list.size(); i++) {
            TypeArray[i + 1] = list.get(i).cityName;
        }
        int index = -1;
        for (int i = 0; i < TypeArray.length; i++) {
            // index marks the row that matches the current text, so the adapter can highlight it
            // and the list can scroll to it; -1 means no match.
            if (tvCity.getText().toString().equals(TypeArray[i])) {
                index = i;
                break;
            }
        }

        View view = LayoutInflater.from(this).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        selectDialog = builder.create();
        selectDialog.show();

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("选择市区");
        ListView list = (ListView) view.findViewById(R.id.list_view);
        SelectDialogAdapter selectDialogAdapter = new SelectDialogAdapter(this, TypeArray, index);
        list.setAdapter(selectDialogAdapter);
        if (index != -1) {
            list.setSelection(index);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDialog.dismiss();
                // Picking the city already shown closes the dialog without clearing the county or
                // changing cityId.
                if (tvCity.getText().toString().equals(TypeArray[position])) {
                    return;
                }
                tvCity.setText(TypeArray[position]);
                // A new city clears the county, because the old county belongs to the previous
                // city.
                tvArea.setText("");
                cityId = position - 1;
            }
        });
    }

    public void showPopupWindowArea() {
        // Built the same way as the city array, from countryList, with "全部" at index 0.
        TypeArray = new String[countryList.size() + 1];
        TypeArray[0] = "全部";
        for (int i = 0; i < countryList.size(); i++) {
            TypeArray[i + 1] = countryList.get(i).cityName;
        }
        int index = -1;
        for (int i = 0; i < TypeArray.length; i++) {
            if (tvArea.getText().toString().equals(TypeArray[i])) {
                index = i;
                break;
            }
        }

        View view = LayoutInflater.from(this).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        selectDialog = builder.create();
        selectDialog.show();

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("选择区县");
        ListView list = (ListView) view.findViewById(R.id.list_view);
        SelectDialogAdapter selectDialogAdapter = new SelectDialogAdapter(this, TypeArray, index);
        list.setAdapter(selectDialogAdapter);
        if (index != -1) {
            list.setSelection(index);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDialog.dismiss();
                if (tvArea.getText().toString().equals(TypeArray[position])) {
                    return;
                }
                // Only the text changes; no request is sent for the new county.
                tvArea.setText(TypeArray[position]);
            }
        });
    }

    public void showPopupWindowTYoe() {
        int index = -1;
        for (int i = 0; i < Array.length; i++) {
            // Finds the row of the measure currently shown so the dialog opens on it.
            if (tvType.getText().toString().equals(Array[i])) {
                index = i;
                break;
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        selectDialog = builder.create();
        selectDialog.show();

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("选择类型");
        ListView list = (ListView) view.findViewById(R.id.list_view);
        SelectDialogAdapter selectDialogAdapter = new SelectDialogAdapter(this, Array, index);
        list.setAdapter(selectDialogAdapter);
        if (index != -1) {
            list.setSelection(index);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDialog.dismiss();
                // The chart redraws from the meteorData already held; no new request is sent.
                tvType.setText(Array[position]);
                try {
                    AnalyticalData(position);
                }catch (Exception e){

                }
            }
        });
    }

}
