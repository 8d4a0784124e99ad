/*
 * Shows a list of defend-control records from the GetDefendControls web service, sorted before
 * display. createView inflates the shared recycler layout, and initView binds a FlyingAdapter over
 * the public list. viewLoad calls loadData, which needs the progress bar and adapter that initView
 * set up. setActivity has to be called before initView, because the adapter is built with the
 * activity and the failure path shows its toast through it. Each successful load refills the same
 * list in place and notifies the adapter.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.nnb.Activity.DefendControlActivty;
import com.android.nnb.R;
import com.android.nnb.adapter.FlyingAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.DefendControl;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.ComparatorDistance;
import com.android.nnb.util.MapUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FlyingFragment extends BaseFragment {

    private FlyingAdapter adapter;

    /**
     * The same list object is given to FlyingAdapter in initView, so loads clear and refill it
     * instead of assigning a new list.
     */
    public List<DefendControl> list = new ArrayList<>();

    private View mRootView;

    private DefendControlActivty activity;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.view_recycler_list, container, false);
        return  mRootView;
    }

    @Override
    protected void initView(View mRootView) {
        initView();
    }

    @Override
    protected void viewLoad() {
        loadData();
    }

    public void setActivity(DefendControlActivty activity) {
        this.activity = activity;
    }

    private void initView() {
        recyclerView      = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        adapter           = new FlyingAdapter(activity, list);
        recyclerView.setAdapter(adapter);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
    }


    /**
     * 加载数据 的方法
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("type","1"));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetDefendControls", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String data) {
                // 清理并 初始化 一下数据
                try {
                    // The shared list is emptied first; if parsing throws, it stays empty and only
                    // the progress bar is hidden.
                    list.clear();
                    List<DefendControl> mlist = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(data);
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DefendControl dc = gson.fromJson(jsonArray.getJSONObject(i).toString(),DefendControl.class);
                        // The distance is computed from each record's coordinates, passed as y
                        // then x, before the sort below, so every record carries it when compared.
                        dc.distance = MapUtil.getDistance(dc.y,dc.x);
                        mlist.add(dc);
                    }
                    // Sorting the temporary list before addAll means the shared list receives the
                    // records already in sorted order.
                    Collections.sort(mlist, new ComparatorDistance());
                    list.addAll(mlist);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void webserviceCallFailed(String methodName, String msg) {
                progressBar.setVisibility(View.GONE);
                // A failure leaves any previously loaded rows in place and reports through the
                // activity, which must have been set by then.
                activity.makeToastFailure("加载失败");
            }
        });
    }

    @Override
    protected void initListener() {

    }
}
