/*
 * Fills a paged list of one user's posts inside a given view, with pull-to-refresh and load-more.
 * The constructor binds the widgets and fires the first load. loadData posts a page request, and
 * its handler parses the records, updates page and loadTime, then hands them to addLoadData, which
 * replaces or appends the shared list and notifies the adapter. loadType decides which page is
 * requested and how the reply is merged, so it must be set before each loadData call.
 */
package com.android.nnb.Activity.home;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.R;
import com.android.nnb.adapter.CommunicateAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Communicate;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StrUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicateForUserTab {
    private CommunicateAdapter communicateAdapter;
    /**
     * Passed to the adapter at construction and only changed in place with clear and addAll, never
     * reassigned.
     */
    private List<Communicate> list = new ArrayList<>();
    /**
     * Set from the first record after a refresh and sent as startTime on each load-more request;
     * refresh requests send it empty.
     */
    private String loadTime = ""; //数据加载的时间戳


    LinearLayout llNoData;
    TextView tvNoData;
    private RecyclerView recyclerView;
    User userData;
    private MaterialRefreshLayout mRefreshLayout;
    private ProgressBar loadingView;
    Activity activity;
    View view;
    /**
     * Last page merged into the list. A load-more requests page + 1 and advances this only when a
     * reply arrives, so a failed request leaves it unchanged.
     */
    private int page = 1;
    private int size = 10;
    private final int refresh = 1;
    private final int loadMore = 2;
    /**
     * Set by the refresh listener before each loadData call; the constructor's first load uses
     * this default.
     */
    private int loadType = refresh;//刷新或加载更多

    public CommunicateForUserTab(Activity activity, View view, User userData) {
        this.activity = activity;
        this.view = view;
        this.userData = userData;
        initView();
        loadData();
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recycler_view_com);
        mRefreshLayout = view.findViewById(R.id.refresh_com);
        loadingView = view.findViewById(R.id.loading_progress_com);
        llNoData = view.findViewById(R.id.ll_nodata_com);
        tvNoData = view.findViewById(R.id.tv_nodata_com);
        // Compares the shown user's ID with the stored signed-in ID to pick the empty-list message
        // for one's own posts versus someone else's.
        if (userData.getUserId().equals(SharedPreUtil.read("userId"))) {
            tvNoData.setText("您还没有发布圈子,快去发布吧!");
        } else {
            tvNoData.setText("Ta还没有发布圈子");
        }
        LinearLayoutManager layout1 = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layout1);
        communicateAdapter = new CommunicateAdapter(activity, list);
        recyclerView.setAdapter(communicateAdapter);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                loadType = refresh;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                loadData();
            }
        });
    }

    private void loadData() {
        // Hides the empty-state panel before every request; addLoadData shows it again only when a
        // refresh returns no records.
        llNoData.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        // Example: after two successful loads page is 2, so a load-more requests page 3, while a
        // refresh always requests page 1 with an empty startTime.
        int currentPage = loadType == refresh ? 1 : page + 1;
        String timeLines = loadType == refresh ? "" : loadTime;
        params.put("pageNum", currentPage);
        params.put("startTime", timeLines);
        params.put("pageSize", size);
        params.put("userId", userData.getUserId());
        params.put("myId", SharedPreUtil.read("userId"));
        params.put("searchType", "2");

        AsyncHttpClientUtil.post("/a/QuanZi/listData", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<Communicate> querylist = new ArrayList<>();
                try {
                    String res = response.getString("Data");
                    JSONObject js = new JSONObject(res);
                    JSONArray jsonArray = js.getJSONArray("records");
                    Gson gson = new Gson();
                    // Page and loadTime change only after the records array has parsed, so a
                    // malformed Data payload leaves both as they were.
                    if (loadType == refresh) {
                        page = 1;
                        loadTime = "";
                    } else {
                        page = page + 1;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Communicate im = gson.fromJson(jsonArray.getJSONObject(i).toString(), Communicate.class);
                        //转换含"/"的旧时间格式
                        if (im.datetime.contains("/")) {
                            im.datetime = StrUtil.convertTime(im.datetime);
                        }
                        // Only the first record seen while loadTime is empty sets it, so after a
                        // refresh it holds that page's first datetime and later load-mores keep
                        // it.
                        if (loadTime.equals("")) {
                            loadTime = im.datetime;
                        }
                        querylist.add(im);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addLoadData(querylist);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ((BaseActivity) activity).makeToastLongFailure("加载失败");
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }

                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // String-bodied failures go to the JSON failure handler with a null body, so both
                // paths show the toast, end the indicator and hide the spinner.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }

    private void addLoadData(List<Communicate> lists) {
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
            // The empty-state panel appears only for an empty refresh; an empty load-more just
            // stops the indicator.
            if (lists.size() == 0) {
                llNoData.setVisibility(View.VISIBLE);
            }
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            // Scrolls the list 50 pixels so newly appended rows come into view.
            recyclerView.smoothScrollBy(0, 50);
        }
        list.addAll(lists);
        communicateAdapter.notifyDataSetChanged();
        // Hides the first-load spinner once any reply has been merged.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
