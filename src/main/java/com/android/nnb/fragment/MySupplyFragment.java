/*
 * Lists the supply records the current user has collected, fetched page by page from the
 * GetCollectionSupplyList web service into a RecyclerView with pull-to-refresh and pull-up
 * loading. setActivity must be called before the view is built, and the activity must be a
 * BaseActivity because the success callback casts it to dismiss a dialog. Both gestures set
 * loadType and call loadData. The callback parses the JSON array, converts update times written
 * with slashes, and passes the batch to addLoadData, which replaces or extends the list the
 * adapter renders. Callers can also patch an item's collection and support state or remove an
 * item.
 */
package com.android.nnb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.nnb.R;
import com.android.nnb.adapter.MarketSupplyAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
import com.android.nnb.entity.MarkeEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StrUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySupplyFragment extends BaseFragment {
    private Activity activity;
    private View mRootView;
    private RecyclerView recyclerView;
    private MarketSupplyAdapter adapter;

    private List<MarkeEntity> list = new ArrayList<>();

    private WebServiceRequest webServiceRequest;

    private MaterialRefreshLayout mRefreshLayout;

    /**
     * These are the two request modes; the callback reads loadType again when the response
     * arrives.
     */
    private int refresh = 1;
    private int loadMore = 2;
    private int loadType = refresh;

    /**
     * page is the last page received and moves only when the response array parses; a load-more
     * requests page + 1.
     */
    private int page = 1;
    private int size = 10;

    private ProgressBar loadingView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycler_refresh_list, container, false);
    }

    @Override
    protected void initView(View rootView) {
        mRootView = rootView;
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
        // The first load runs with loadType still at its initial refresh value, so it asks for
        // page 1.
        loadData();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initView() {
        // The spinner is shown here and hidden after the first batch is applied or when a request
        // fails.
        webServiceRequest = new WebServiceRequest();
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        adapter = new MarketSupplyAdapter(activity, list);
        recyclerView.setAdapter(adapter);
        loadingView = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
        loadingView.setVisibility(View.VISIBLE);
        mRefreshLayout = (MaterialRefreshLayout) mRootView
                .findViewById(R.id.refresh);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                loadType = refresh;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                loadData();

            }

        });

    }

    private void loadData() {
        // Example: with page 3, a load-more sends Page 4 and a refresh sends Page 1. The user id
        // is read from preferences on every call.
        int page_ = page + 1;
        if (loadType == refresh) {
            page_ = 1;
        }
        List<WebParam> param = new ArrayList<WebParam>();
        param.add(new WebParam("Page", page_));
        param.add(new WebParam("Size", size));
        param.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "GetCollectionSupplyList"
                , param, new WebServiceCallBack() {
                    // Runs for every successful response. The dialog dismissal casts activity to
                    // BaseActivity, so any other Activity type throws ClassCastException here.
                    @Override
                    public void webserviceCallSucess(String methodName,
                                                     final String result) {
                        ((BaseActivity) activity).dismissDialog();
                        List<MarkeEntity> lst = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            JSONArray array = new JSONArray(result);
                            // The page changes before the elements are read, so a failure inside
                            // the loop still advances it, and the items parsed so far are kept.
                            if (loadType == refresh) {
                                page = 1;
                            } else {
                                page++;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                MarkeEntity item = gson.fromJson(
                                        object.toString(),
                                        MarkeEntity.class);
                                // Only update times containing a slash go through
                                // StrUtil.convertTime; any other format is kept as received.
                                if (item.updateTime.contains("/")) {
                                    item.updateTime = StrUtil
                                            .convertTime(item.updateTime);
                                }
                                lst.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addLoadData(lst);
                    }

                    @Override
                    public void webserviceCallFailed(String url,
                                                     String message) {
                        // On failure the progress bar is hidden and the refresh layout finished.
                        mRootView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                    }
                });
    }

    /**
     * A refresh clears the list and re-enables load-more. A load-more appends and turns load-more
     * off when the batch has fewer than size items, for example 4 of 10.
     */
    private void addLoadData(List<MarkeEntity> lst) {
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0, 50);
        }
        if (loadType == loadMore) {
            if (lst.size() == 0 || lst.size() < size) {
                mRefreshLayout.setLoadMore(false);
            } else {
                mRefreshLayout.setLoadMore(true);
            }
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        list.addAll(lst);
        adapter.notifyDataSetChanged();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the collection, reply and support fields from a Communicate onto the item at
     * position, in place; position must index list.
     */
    public void updtaeDataStatue(Communicate communicate, int position) {
        list.get(position).collectioned = communicate.collectioned;
        list.get(position).reply = communicate.reply;
        list.get(position).supported = communicate.supported;
        list.get(position).support = communicate.support;
        adapter.notifyDataSetChanged();
    }

    /**
     * A position at or past the end leaves the list unchanged, but the adapter is still told to
     * redraw.
     */
    public void cancelCollection(int position) {
        if(position < list.size()) {
            list.remove(position);
        }
        adapter.notifyDataSetChanged();
    }
}
