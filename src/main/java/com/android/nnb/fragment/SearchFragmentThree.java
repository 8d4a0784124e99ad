/*
 * Pages through the communications that the "searchCommunicates" web service returns for a search
 * key, in a pull-to-refresh list with load-more. loadType chooses between a refresh (page 1, empty
 * Datetime) and a load-more (the next page, with loadTime as Datetime). The success callback
 * advances page and loadTime, and addLoadData then merges the rows and closes the refresh
 * indicator. setKey resets loadType to refresh. viewLoad and refresh copy key into searhKey, which
 * is the value sent and handed to the adapter. ButterKnife views are nulled in onDestroyView, so
 * the callbacks check mRefreshLayout first.
 */
package com.android.nnb.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.R;
import com.android.nnb.adapter.SearchCommunicateAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchFragmentThree extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    Unbinder unbinder;
    private Activity activity;
    private SearchCommunicateAdapter adapter;
    private List<Communicate> communicateList = new ArrayList<>();
    private WebServiceRequest request;
    /**
     * Datetime of the first row of the latest refresh, sent with every load-more request. An empty
     * string means no row has been seen yet.
     */
    private String loadTime = "";
    /**
     * The last page loaded successfully. A load-more asks for page + 1.
     */
    private int page = 1;
    private int size = 10;
    private final int refresh = 1;//刷新
    private final int loadMore = 2;//加载更多
    private int loadType = refresh;
    private String key;
    private String searhKey;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recycler_refresh_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view) {
        initView();
    }

    @Override
    protected void viewLoad() {
        if (key == null) {
            return;
        }
        // Unlike refresh, viewLoad requests data whenever a key is set, even if that key was
        // already searched.
        loadingProgress.setVisibility(View.VISIBLE);
        searhKey = key;
        loadData();
    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }

    public void refresh() {
        if (key == null) {
            return;
        }
        // A new search runs only when the key has changed since the last one. It clears the list
        // and starts from page 1, because setKey set loadType to refresh.
        if (searhKey == null || !searhKey.equals(key)) {
            searhKey = key;
            communicateList.clear();
            adapter.notifyDataSetChanged();
            loadingProgress.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setKey(String key) {
        // A new key always starts with a refresh, so its first request asks for page 1 with an
        // empty Datetime.
        loadType = refresh;
        this.key = key;
    }

    private void initView() {
        request = new WebServiceRequest();
        tvNodata.setText("无搜索结果");
        adapter = new SearchCommunicateAdapter(activity, communicateList);
        recyclerView.setAdapter(adapter);
        // Load-more starts enabled. addLoadData turns it off when a load-more page comes back
        // short.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void loadData() {
        llNodata.setVisibility(View.GONE);
        List<WebParam> list = new ArrayList<>();
        int currPage;
        String currDatatime;
        // For example, after a refresh page is 1. A load-more sends Page 2 with loadTime, and on
        // success page becomes 2, so the next one sends Page 3. A refresh always sends Page 1 with
        // an empty Datetime.
        if (loadType == refresh) {
            currDatatime = "";
            currPage = 1;
        } else {
            currDatatime = loadTime;
            currPage = page + 1;
        }
        list.add(new WebParam("Page", currPage));
        list.add(new WebParam("Datetime", currDatatime));
        list.add(new WebParam("Size", size));
        list.add(new WebParam("key", searhKey));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "searchCommunicates", list, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        if (mRefreshLayout == null) {
                            return;
                        }
                        List<Communicate> currList = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            JSONArray array = new JSONArray(result);
                            // page and loadTime change only when the reply parses as a JSON array.
                            // A failed request leaves them as they were, so a retry asks for the
                            // same page.
                            if (loadType == refresh) {
                                page = 1;
                                loadTime = "";
                            } else {
                                page = page + 1;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                Communicate communicate = gson.fromJson(array.getJSONObject(i).toString(), Communicate.class);
                                // After a refresh loadTime was just reset, so it takes the first
                                // row's datetime. On a load-more it already holds a value and
                                // keeps it.
                                if (loadTime.equals("")) {
                                    loadTime = communicate.datetime;
                                }
                                currList.add(communicate);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // addLoadData runs even after a parse error, with the rows gathered so
                        // far, so the indicator still closes.
                        adapter.setKey(searhKey);
                        addLoadData(currList);
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String result) {
                        if (mRefreshLayout == null) {
                            return;
                        }
                        // Only the indicator that matches the current loadType is closed.
                        if (loadType == refresh) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishRefreshLoadMore();
                        }
                        loadingProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * A refresh replaces the list and a load-more appends to it. Only a load-more can turn
     * load-more off. For example, with size 10 a load-more returning 7 rows disables it, and the
     * next refresh enables it again.
     */
    private void addLoadData(List<Communicate> currList) {
        if (loadType == refresh) {
            communicateList.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            // Scrolls 50 pixels down so the first appended rows come into view.
            recyclerView.smoothScrollBy(0, 50);
        }
        if (loadType == loadMore && (currList.size() == 0 || currList.size() < size)) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        communicateList.addAll(currList);
        adapter.notifyDataSetChanged();
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
        // The empty view is only shown here. loadData hides it at the start of each request.
        if (communicateList.size() == 0) {
            llNodata.setVisibility(View.VISIBLE);
        }
    }
}
