/*
 * Shows market prices in three parts: a list of current prices, a trend chart for one variety over
 * a chosen period, and that variety's day price, trend text and publish time. initView binds the
 * views and then starts three web requests: GetVegetablesType for the variety choices,
 * GetPriceList for the list and GetPriceTrend for the chart. Only after that does initDataViewList
 * build the list adapter. The two selector rows open dialogs over the arr and data arrays, and
 * they request the trend again only when the choice actually changes. setActivity must be called
 * before initView, since the dialog helper, the loading dialogs, the adapter and the click intents
 * all use the activity.
 */
package com.android.nnb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nnb.Activity.MarketDemandActivity;
import com.android.nnb.Activity.PriceDetailsActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.PriceMovementsAdapter;
import com.android.nnb.bean.PointDataBean;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.PriceEntity;
import com.android.nnb.entity.Prices;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.QuXianJiaGeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketTrendFragment extends BaseFragment {
    private MarketDemandActivity activity;
    private ListView list_view;

    /**
     * Rows for the price list; GetPriceList clears and refills them, and the list click handler
     * indexes them directly by row position.
     */
    private List<PriceEntity> mListPrice = new ArrayList<>();
    /**
     * Holds at most the single PriceEntity from the latest GetPriceTrend response, which is always
     * read at index 0.
     */
    private List<PriceEntity> mListPriceQuXian = new ArrayList<>();
    private List<PointDataBean> pointDataBeanList = new ArrayList<>();

    private LinearLayout rl_type;
    private LinearLayout r2_type;
    private AlertDialogUtil alertDialogUtil;
    /**
     * Variety names for the selection dialog; this stays null until GetVegetablesType's callback
     * sets it.
     */
    private String[] arr;
    private TextView tv_type;
    private TextView tv_data;
    private TextView tv_jiage;
    private TextView tv_fabusj;
    private TextView tv_jrbj;
    private TextView tv_qushi;

    private PriceMovementsAdapter priceMovementsAdapter;
    private QuXianJiaGeView customView1;
    /**
     * Period labels offered by the time dialog; the chosen label is sent unchanged as the data
     * parameter of GetPriceTrend.
     */
    private String[] data = {"最近七天", "最近一个月"};

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_marker_trend, container, false);
    }

    @Override
    protected void initView(View view) {
        list_view = (ListView) view.findViewById(R.id.list_view_trend);
        r2_type = (LinearLayout) view.findViewById(R.id.r2_type);
        rl_type = (LinearLayout) view.findViewById(R.id.rl_type);
        tv_type = (TextView) view.findViewById(R.id.tv_type);

        tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
        customView1 = (QuXianJiaGeView) view.findViewById(R.id.customView1);

        tv_data = (TextView) view.findViewById(R.id.tv_data);
        tv_qushi = (TextView) view.findViewById(R.id.tv_qushi);
        tv_fabusj = (TextView) view.findViewById(R.id.tv_fabusj);
        tv_jrbj = (TextView) view.findViewById(R.id.tv_jrbj);

        // Built here, after setActivity, because it needs the hosting activity.
        alertDialogUtil = new AlertDialogUtil(activity);

        // These requests start before initDataViewList creates priceMovementsAdapter, so
        // GetPriceList's success callback needs that adapter to exist by the time it runs.
        GetVegetablesType();
        GetPriceList();

        rl_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogUtil.showDialogCanBackTextView(tv_type, "选择品种", arr, new ResultBack() {
                    @Override
                    public void onResultBack(Object object) {
                        // Comparing against the current text avoids a new trend request when the
                        // same variety is picked again.
                        String nameStr = tv_type.getText().toString();
                        String o = object.toString();
                        if (!nameStr.equals(o)) {
                            tv_type.setText(o);
                            tv_jrbj.setText("今日" + o + "报价价格");
                            // The trend is queried with the new variety and whatever period
                            // tv_data currently shows.
                            GetPriceTrend(tv_type.getText().toString(), tv_data.getText().toString());
                        }
                    }
                });
            }
        });

        r2_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogUtil.showDialogCanBackTextView(tv_data, "选择时间", data, new ResultBack() {
                    @Override
                    public void onResultBack(Object object) {
                        String nameStr = tv_data.getText().toString();
                        String o = object.toString();
                        if (!nameStr.equals(o)) {
                            tv_data.setText(o);
                            // The period change keeps the current variety from tv_type and
                            // requests the trend again only when the label differs.
                            GetPriceTrend(tv_type.getText().toString(), tv_data.getText().toString());
                        }
                    }
                });
            }
        });

        // The first trend request uses whatever tv_type and tv_data hold at this point, before any
        // dialog choice.
        GetPriceTrend(tv_type.getText().toString(), tv_data.getText().toString());
        initDataViewList();
    }

    @Override
    protected void viewLoad() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取价格列表
     */
    public void GetPriceList() {
        List<WebParam> info = new ArrayList<>();
        // The loading dialog is shown before the request and dismissed in both callbacks.
        activity.showDialog("正在加载...");
        new WebServiceRequest().webRequest(
                Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far,
                "GetPriceList", info,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName,
                                                     String data) {
                        activity.dismissDialog();
                        // The list is cleared before parsing, so a malformed response leaves it
                        // empty while the adapter is still notified below.
                        mListPrice.clear();
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(data);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                PriceEntity mNewProjectInfoEntity = gson
                                        .fromJson(jsonArray.getJSONObject(i).toString(),
                                                PriceEntity.class);
                                mListPrice.add(mNewProjectInfoEntity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        priceMovementsAdapter
                                .notifyDataSetChanged();
                    }

                    @Override
                    public void webserviceCallFailed(String methodName,
                                                     String msg) {
                        activity.dismissDialog();
                    }
                });
    }

    /**
     * 获取价格走势
     */
    public void GetPriceTrend(String Dishes, String data) {
        List<WebParam> info = new ArrayList<>();
        info.add(new WebParam("Dishes", Dishes));
        // Both values are strings taken from the two selector TextViews.
        info.add(new WebParam("data", data));
        new WebServiceRequest().webRequest(
                Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far,
                "GetPriceTrend", info,
                new WebServiceCallBack() {
                    // Inside this callback, data is the response text, which shadows both the
                    // period argument and the data field.
                    @Override
                    public void webserviceCallSucess(String methodName,
                                                     String data) {
                        mListPriceQuXian.clear();
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(data);
                            PriceEntity mNewProjectInfoEntity = gson
                                    .fromJson(jsonObject.toString(),
                                            PriceEntity.class);
                            mListPriceQuXian.add(mNewProjectInfoEntity);


                            List<PointDataBean> listPrice = new ArrayList<>();

                            // Each Prices entry of the response becomes one chart point made from
                            // its day and Price; for example, three entries give three points in
                            // response order.
                            for (int i = 0; i < mListPriceQuXian.get(0).mListPriceEntity.size(); i++) {
                                Prices project = mListPriceQuXian.get(0).mListPriceEntity.get(i);
                                PointDataBean chartItem = new PointDataBean(project.day, project.Price);
                                listPrice.add(chartItem);
                            }

                            // Appending an empty string turns day_price and data into text for
                            // setText.
                            tv_jiage.setText(mListPriceQuXian.get(0).day_price + "");
                            tv_qushi.setText(mListPriceQuXian.get(0).rally);
                            tv_fabusj.setText(mListPriceQuXian.get(0).data + "");

                            // The chart is given the new points, and invalidate asks for a redraw
                            // so they appear.
                            customView1.setYValues(listPrice);

                            customView1.invalidate();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failure is ignored, so the chart and text views keep the previous trend.
                    @Override
                    public void webserviceCallFailed(String methodName,
                                                     String msg) {
                    }
                });
    }

    /**
     * 获取品种列表
     */
    public void GetVegetablesType() {
        List<WebParam> info = new ArrayList<>();
        activity.showDialog("正在加载");
        new WebServiceRequest().webRequest(
                Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far,
                "GetVegetablesType", info,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName,
                                                     String data) {
                        activity.dismissDialog();
                        // The response is a comma-separated name list, for example "a,b,c" gives
                        // three choices; the exact string flase is treated as no data.
                        if (!data.equals("flase")) {
                            arr = data.split(",");
                        } else {
                            // Three built-in names are used when the service reports no data, the
                            // same as on the failure path below.
                            arr = new String[]{"黄瓜",
                                    "白菜", "西红柿"};
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName,
                                                     String msg) {
                        activity.dismissDialog();
                        arr = new String[]{"黄瓜", "白菜",
                                "西红柿"};
                    }
                });
    }

    private void initDataQuXian() {
        customView1.setYValues(pointDataBeanList);
    }

    private void initDataViewList() {
        // The adapter shares mListPrice, which GetPriceList refills before notifying it.
        priceMovementsAdapter = new PriceMovementsAdapter(activity,
                mListPrice);
        list_view.setAdapter(priceMovementsAdapter);
        list_view
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        Intent intent = new Intent(
                                activity,
                                PriceDetailsActivity.class);
                        // The row's Dishes value is the only extra that PriceDetailsActivity
                        // receives, taken from mListPrice at the clicked position.
                        intent.putExtra("Dishes",
                                mListPrice.get(position).Dishes);
                        startActivity(intent);
                    }
                });
    }

    public void setActivity(MarketDemandActivity activity) {
        this.activity = activity;
    }
}
