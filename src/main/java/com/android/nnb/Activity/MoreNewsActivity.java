/*
 * Shows a pull-to-refresh list of news articles fetched page by page from the GetArticleNew web
 * service. load builds the request from page, size and loadTime. Its callback parses the JSON
 * array into News items, advances page and loadTime, and hands the batch to addLoadData. loadType,
 * set by the refresh listener before each load, decides both which page is requested and whether
 * results replace or extend the list. The list field is shared with NewsAdapter, so each change to
 * it is followed by notifyDataSetChanged.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.adapter.NewsAdapter;
import com.android.nnb.base.BaseActivity;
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

public class MoreNewsActivity extends BaseActivity {
    private ListView listView;
    private NewsAdapter newsAdapter;
    private List<News> list = new ArrayList<News>();
    private WebServiceRequest request;
    /**
     * CreateTime of the first item of the latest refresh. It is sent as Datetime on load-more and
     * reset to empty on refresh.
     */
    private String loadTime="";
    /**
     * Marker values compared against loadType: refresh is 1 and loadMore is 2.
     */
    private int refresh=1;
    private int loadMore=2;

    private int loadType = refresh;

    /**
     * Last page received. A refresh resets it to 1 and each successful load-more adds one.
     */
    private int page = 1;
    /**
     * Page size sent to the server, and also the threshold addLoadData uses to decide whether more
     * pages exist.
     */
    private int size=10;


    private MaterialRefreshLayout mRefreshLayout;
    private RelativeLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_news);
        request = new WebServiceRequest();
        initView();
        load();
    }

    private void initView() {
        initTileView("新闻资讯");
        listView = (ListView) findViewById(R.id.list_view);
        newsAdapter = new NewsAdapter(this, list);
        listView.setAdapter(newsAdapter);
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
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

        loadingView = (RelativeLayout) findViewById(R.id.loading);
        request = new WebServiceRequest();

    }

    private void load() {
        // Page and loadTime are copied into locals here; the fields change only in the success
        // callback. A failed load-more therefore leaves them untouched, and the next attempt asks
        // for the same page. Example: after two successful load-mores page is 3, so the next
        // load-more requests page 4.
        final int allpage = page;
        String allLoadTime = loadTime;
        int refreshPage = 1;
        if (loadType == refresh) {
            refreshPage = 1;
            // A refresh always asks for page 1 with an empty Datetime, ignoring the stored anchor.
            allLoadTime = "";
        } else {
            refreshPage = allpage + 1;
        }
        List<WebParam> list = new ArrayList<WebParam>();
        list.add(new WebParam("Page", refreshPage));
        list.add(new WebParam("Size", size));
        list.add(new WebParam("userId", SharedPreUtil.read("userId")));
        list.add(new WebParam("type", "1"));
        list.add(new WebParam("Datetime", allLoadTime));
        list.add(new WebParam("main", false));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetArticleNew", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                List<News> list2 = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    News news;
                    JSONArray jsonArray = new JSONArray(result);
                    // Page bookkeeping happens before the items are parsed, so a JSON error
                    // partway through still counts the page as fetched.
                    if (loadType == refresh) {
                        page = 1;
                        loadTime = "";
                    } else {
                        page = page + 1;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        news = gson.fromJson(jsonArray.getJSONObject(i).toString(), News.class);
                        // Only the first item seen while loadTime is empty sets it, so after a
                        // refresh the first article's CreateTime becomes the anchor. On load-more
                        // loadTime is already set and stays. An empty refresh leaves it empty.
                        if (loadTime.equals("")) {
                            loadTime = news.CreateTime;
                        }

                        list2.add(news);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addLoadData(list2);
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                makeToastLong("加载失败");
                // The indicator matching the current load type is stopped so the layout can accept
                // the next pull.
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

    private void addLoadData(List<News> list2) {

        if (loadType == refresh) {
            // A refresh replaces the existing items instead of appending to them.
            list.clear();
            mRefreshLayout.finishRefresh();

        } else {
            mRefreshLayout.finishRefreshLoadMore();
            listView.smoothScrollBy(0, 50);
        }
        // A batch shorter than size, including an empty one, is taken as the last page and
        // switches load-more off. With size 10, a batch of 7 turns it off and a batch of 10 keeps
        // it on.
        if (list2.size() == 0 || list2.size() < size) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }

        list.addAll(list2);

        newsAdapter.notifyDataSetChanged();

        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
