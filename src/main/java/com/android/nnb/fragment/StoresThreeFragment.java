/*
 * Shows a paged list of News items from the "getCollectNews" web service for the user id kept in
 * shared preferences. The first load runs when the view is created, and pull-to-refresh and
 * load-more then set loadType and call load(). On success, load() parses the JSON array into News
 * objects and passes them to addLoadData, which replaces the list on refresh or appends to it
 * otherwise, and turns load-more on or off. The callbacks read loadType when the response arrives,
 * not when the request was sent, and the page field only moves after a successful response.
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

public class StoresThreeFragment extends BaseFragment {

    /**
     * The adapter's backing list; it is changed in place and followed by notifyDataSetChanged so
     * the adapter sees each change.
     */
    private List<News> list = new ArrayList<>();
    /**
     * Cleared on each successful refresh, then set to the CreateTime of the first item parsed
     * after that; the request parameters do not include it.
     */
    private String loadTime = "";
    /**
     * refresh and loadMore are the two values loadType is compared against.
     */
    private int refresh = 1;
    private int loadMore = 2;
    private View mRootView;
    private MaterialRefreshLayout mRefreshLayout;
    private int loadType = refresh;
    private ListView listView;
    private NewsAdapter newsAdapter;
    /**
     * The last page loaded successfully: a refresh sets it to 1 and each successful load-more adds
     * 1.
     */
    private int page = 1;
    /**
     * Sent as the page size, and also the threshold below which addLoadData turns load-more off.
     */
    private int size = 10;
    private Activity activity;
    private RelativeLayout loadingView;
    private WebServiceRequest request;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_my_news, container, false);
    }

    @Override
    protected void initView(View view) {
        mRootView = view;
        request = new WebServiceRequest();
        initView();
        // loadType still holds its initial value refresh here, so the first request asks for page
        // 1 and replaces the list.
        load();
    }

    /**
     * Must be called before the view is created, because initView passes this activity to
     * NewsAdapter as its context.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initView() {
        listView = (ListView) mRootView.findViewById(R.id.list_view);
        newsAdapter = new NewsAdapter(activity, list);
        listView.setAdapter(newsAdapter);
        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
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

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }

    private void load() {
        // This local shadows the field, so the field stays unchanged until a response succeeds;
        // refresh always asks for page 1, and load-more with field page 3 asks for page 4.
        int page = 1;
        String time = loadTime;
        if (loadType != refresh) {
            page = this.page + 1;
        }
        final List<WebParam> param = new ArrayList<>();
        param.add(new WebParam("Page", page));
        param.add(new WebParam("Size", size));
        param.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getCollectNews", param, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String object) {

                List<News> temList = new ArrayList<News>();
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(object);
                    // Runs only after the response parsed as a JSON array; if the JSONArray
                    // constructor throws, page is left as it was.
                    if (loadType == refresh) {
                        StoresThreeFragment.this.page = 1;
                        loadTime = "";
                    } else {
                        StoresThreeFragment.this.page = StoresThreeFragment.this.page + 1;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        News news = gson.fromJson(array.getJSONObject(i).toString(), News.class);
                        // Only the first item of a batch can set loadTime, and only while it is
                        // still empty.
                        if (loadTime.equals(""))
                            loadTime = news.CreateTime;
                        temList.add(news);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, with the items parsed so far (possibly
                // none); on refresh that still clears the list.
                addLoadData(temList);
            }

            @Override
            public void webserviceCallFailed(String methodName, String errorMsg) {
                // A failure only stops the spinner and hides the loading overlay, so the list and
                // page stay as they were and the same page is retried next time.
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                if (loadingView.getVisibility() == View.VISIBLE)
                    loadingView.setVisibility(View.GONE);

            }
        });
    }

    private void addLoadData(List<News> temList) {
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            // Scrolls the list 50 pixels so the newly appended rows come into view.
            listView.smoothScrollBy(0, 50);
        }
        // A short batch is treated as the last page: with size 10, 7 items turn load-more off,
        // while exactly 10 keep it on until a later request returns fewer.
        if (temList.size() == 0 || temList.size() < size) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        list.addAll(temList);
        newsAdapter.notifyDataSetChanged();
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }


}
