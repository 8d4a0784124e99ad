/*
 * Shows the soil reports for the user's stored city and county, fetched from the GetHomeSoilWord
 * web service. load sends a single request. Its callback parses the JSON array into Report items,
 * replaces the list shared with SoilAdapter and notifies the adapter. loadFinish then stops the
 * refresh spinner and hides the loading view. Pull-to-refresh simply repeats load; load-more is
 * switched off and its callback does nothing.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.adapter.SoilAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Report;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreSoilActivity extends BaseActivity {
    private ListView listView;
    private SoilAdapter soilAdapter;
    private List<Report> list = new ArrayList<Report>();
    private WebServiceRequest request;
    private MaterialRefreshLayout mRefreshLayout;
    private RelativeLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_soil);
        request = new WebServiceRequest();
        initView();
        load();
    }

    private void initView() {
        initTileView("墒情报告");
        listView = (ListView) findViewById(R.id.list_view);
        soilAdapter = new SoilAdapter(this, list);
        listView.setAdapter(soilAdapter);
        loadingView = (RelativeLayout) findViewById(R.id.loading);
        request = new WebServiceRequest();
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // Only pull-to-refresh is offered; the load-more callback below is empty.
        mRefreshLayout.setLoadMore(false);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                load();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }
        });
    }

    private void load() {
        List<WebParam> list = new ArrayList<WebParam>();
        list.add(new WebParam("city", SharedPreUtil.read("city")));
        list.add(new WebParam("county", SharedPreUtil.read("country")));
        list.add(new WebParam("main", false));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetHomeSoilWord", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                List<Report> list2 = new ArrayList<Report>();
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Report report = gson.fromJson(jsonArray.getJSONObject(i).toString(), Report.class);
                        list2.add(report);
                    }

                    // The list is replaced only after the whole array parses. On a JSONException
                    // the old items stay on screen unchanged.
                    MoreSoilActivity.this.list.clear();
                    MoreSoilActivity.this.list.addAll(list2);
                    soilAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success and after a parse error alike, so the spinner stops in both
                // cases.
                loadFinish();
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                makeToastLong("加载失败");
                loadFinish();
            }
        });
    }

    /**
     * Shared final step for both callbacks. It ends the refresh animation and hides the initial
     * loading view if it is still shown.
     */
    private void loadFinish() {
        mRefreshLayout.finishRefresh();
        // The loading view matters only for the first load; later calls find it already gone and
        // skip the change.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
