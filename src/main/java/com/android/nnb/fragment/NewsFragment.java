/*
 * Shows the user's collected news in a ListView, loaded page by page from the getCollectNews web
 * service with pull-to-refresh and pull-up loading. Unlike viewLoad-driven screens, the first
 * request is sent from initView, so setActivity must already have been called when the view is
 * built, since the adapter takes that activity. load builds the request from page and loadType.
 * The callback parses the JSON array into News items and records the first item's CreateTime in
 * loadTime, and addLoadData merges the batch into the list the adapter shows.
 */
package com.android.nnb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.adapter.NewsAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.News;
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
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {
    private Activity activity;

    private View mRootView;
    private RelativeLayout loadingView;
    private ListView listView;
    private NewsAdapter newsAdapter;
    private WebServiceRequest request;

    private List<News> list = new ArrayList<>();

    /**
     * Holds the CreateTime of the first item received since the last refresh; a refresh clears it
     * before parsing.
     */
    private String loadTime = "";

    private MaterialRefreshLayout mRefreshLayout;

    private int refresh = 1;
    private int loadMore = 2;
    private int loadType = refresh;

    /**
     * page is the last page received; a load-more asks for page + 1, and page advances only when
     * the response array parses.
     */
    private int page = 1;
    private int size = 10;

    public NewsFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_my_news, container, false);
    }

    @Override
    protected void initView(View rootView) {
        mRootView = rootView;
        request = new WebServiceRequest();
        initView();
        // The first load runs with loadType at its initial refresh value, so page 1 is requested.
        load();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initView() {
        listView = (ListView) mRootView.findViewById(R.id.list_view);
        newsAdapter = new NewsAdapter(activity, list);
        listView.setAdapter(newsAdapter);
        mRefreshLayout = (MaterialRefreshLayout) mRootView
                .findViewById(R.id.refresh);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                loadType = refresh;
                load();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                load();

            }

        });
        loadingView = (RelativeLayout) mRootView.findViewById(R.id.loading);
        request = new WebServiceRequest();
    }

    /**
     * Example: with page 2, a load-more sends Page 3; a refresh sends Page 1 whatever page holds.
     */
    private void load() {
        int page_ = page + 1;
        String loadTime_ = loadTime;
        if (loadType == refresh) {
            page_ = 1;
        }
        List<WebParam> param = new ArrayList<WebParam>();
        param.add(new WebParam("Page", page_));
        param.add(new WebParam("Size", size));
        param.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "getCollectNews",
                param, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName,
                                                     final String result) {
                        List<News> lst = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            JSONArray array = new JSONArray(result);
                            if (loadType == refresh) {
                                page = 1;
                                loadTime = "";
                            } else {
                                page++;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                News news = gson.fromJson(
                                        object.toString(),
                                        News.class);
                                // Only the first item of a refresh batch sets loadTime. During a
                                // load-more it is already set, unless every earlier batch since
                                // the refresh was empty.
                                if (loadTime.equals("")) {
                                    loadTime = news.CreateTime;
                                }
                                lst.add(news);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addLoadData(lst);
                    }

                    @Override
                    public void webserviceCallFailed(String url,
                                                     String message) {
                        // Stops the indicator that matches the current mode; page and list stay
                        // untouched, so the next pull requests the same page again.
                        if (loadType == refresh) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            mRefreshLayout.finishRefreshLoadMore();
                        }
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                        }

                    }
                });
    }


    private void addLoadData(List<News> lst) {
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            listView.smoothScrollBy(0, 50);
        }
        // This check also applies after a refresh: a refresh returning 6 of 10 items turns
        // load-more off at once.
        if (lst.size() != 0 && lst.size() >= size) {
            mRefreshLayout.setLoadMore(true);//再次开启loadmore
        } else {
            mRefreshLayout.setLoadMore(false);//关闭loadmore
        }

        list.addAll(lst);
        newsAdapter.notifyDataSetChanged();
        if(loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
