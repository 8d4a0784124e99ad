/*
 * Loads the GetDefendControls list with type "2", works out a distance for each entry through
 * MapUtil, sorts the entries with ComparatorDistance and shows them through FarmResourceAdapter.
 * setActivity must supply the DefendControlActivty before the view loads, since the adapter and
 * the failure toast use it. The base class then calls createView, initView and viewLoad in turn,
 * and viewLoad starts the single fetch. A progress bar stays visible for the length of the
 * request.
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
import com.android.nnb.adapter.FarmResourceAdapter;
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
import org.json.JSONObject;

/**
 * 防治计划页面 农资店
 */

public class FarmResourcesFragment extends BaseFragment {

    private View mRootView;
    private DefendControlActivty activity;
    private FarmResourceAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Public list held by the adapter; refilled in place on each successful reply.
     */
    public List<DefendControl> list = new ArrayList<>();
    private ProgressBar progressBar;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.view_recycler_list, container, false);

        return mRootView;
    }

    @Override
    protected void initView(View mRootView) {
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
        loadData();
    }


    public void setActivity(DefendControlActivty activity) {
        this.activity = activity;
    }

    private void initView() {
        // Views are found by id here rather than bound, so initView must run on the inflated root
        // before loadData touches progressBar.
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        adapter = new FarmResourceAdapter(activity, list);
        recyclerView.setAdapter(adapter);

        progressBar = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
    }

    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("type", "2"));
        WebServiceRequest request = new WebServiceRequest();
        // Each call builds its own WebServiceRequest, which is held only for this request.
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetDefendControls", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String result, String resultXml) {
                try {
                    // The old entries are dropped before parsing starts, so a reply that fails to
                    // parse leaves the list empty.
                    list.clear();
                    List<DefendControl> temp = new ArrayList<>();
                    JSONArray array = new JSONArray(resultXml);
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        DefendControl model = gson.fromJson(object.toString(), DefendControl.class);
                        // MapUtil.getDistance is given the y value first, then x; the result is
                        // stored on the model so the sort can use it.
                        model.distance = MapUtil.getDistance(model.y, model.x);
                        temp.add(model);
                    }
                    // Sorting a separate temp list and adding it in one step means the adapter
                    // only sees the finished, ordered list.
                    Collections.sort(temp, new ComparatorDistance());
                    list.addAll(temp);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Hidden on both the parsed and the JSONException path; the failure callback hides
                // it as well and shows a toast.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void webserviceCallFailed(String results, String e) {
                progressBar.setVisibility(View.GONE);
                activity.makeToastFailure("加载失败");
            }
        });
    }

}
