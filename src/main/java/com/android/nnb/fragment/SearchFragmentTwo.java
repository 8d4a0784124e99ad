/*
 * Runs a paged news search against the "searchNews" web service method and shows the results in a
 * pull-to-refresh list. A caller stores the term with setKey, then viewLoad or refresh starts a
 * request. loadData builds the request from loadType, page and loadTime. Its callback commits the
 * new page and first-item time, and addLoadData replaces or appends the rows and updates the
 * refresh layout. The gestures set loadType before calling loadData, and the callbacks read
 * loadType again when the response arrives.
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
import com.android.nnb.adapter.NewsNomalAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.News;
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

public class SearchFragmentTwo extends BaseFragment {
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
    private Activity activity;
    private NewsNomalAdapter adapter;
    private List<News> newsList = new ArrayList<>();
    Unbinder unbinder;
    private String loadTime = "";//首条数据的创建时间
    /**
     * Number of the last page that loaded successfully. It only advances in the success callback,
     * so after a failed load-more the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Rows per request, also used by addLoadData to decide that a short page means there is no
     * more data.
     */
    private int size = 10;
    private final int refresh = 1;
    private final int loadMore = 2;
    private int loadType = refresh;
    private WebServiceRequest request;
    /**
     * Term behind the rows on screen and sent in requests, while key holds the term most recently
     * passed to setKey.
     */
    private String searhKey;
    private String key;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recycler_refresh_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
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
        // No term has been set yet, so there is nothing to search and the spinner stays hidden.
        if(key==null){
            return;
        }
        loadingProgress.setVisibility(View.VISIBLE);
        searhKey = key;
        loadData();
    }

    @Override
    protected void refreshLoad() {//刷新
        refresh();
        super.refreshLoad();
    }

    public void refresh(){
        if(key==null){
            return;
        }
        // A reload happens only when the pending term differs from the one shown, so a repeat call
        // with the same term does nothing. Old rows are cleared first so they do not stay visible
        // while the new request runs.
        if(searhKey==null||!searhKey.equals(key)){
            searhKey = key;
            newsList.clear();
            adapter.notifyDataSetChanged();
            loadingProgress.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setKey(String key){
        // Resets to refresh mode so the next response replaces the list instead of appending to
        // it.
        loadType = refresh;
        this.key= key;
    }

    private void initView() {
        request = new WebServiceRequest();
        tvNodata.setText("无搜索结果");
        adapter = new NewsNomalAdapter(activity, newsList);
        recyclerView.setAdapter(adapter);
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

    //获取数据
    public void loadData(){
        llNodata.setVisibility(View.GONE);
        //加载
        List<WebParam> list = new ArrayList<>();
        // The request page is worked out in local copies. Refresh always asks for page 1 with an
        // empty time. Load-more asks for page + 1 with the saved time, so page 1 gives a request
        // for page 2.
        int temPage = page;
        String temTime = loadTime;
        if (loadType == refresh) {
            temPage = 1;
            temTime = "";
        } else {
            temPage++;
        }
        list.add(new WebParam("Page", temPage));
        list.add(new WebParam("Datetime", temTime));
        list.add(new WebParam("Size", size));
        list.add(new WebParam("key", searhKey));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "searchNews", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String object) {
                // The view bindings are nulled in onDestroyView, so a response arriving after the
                // view is gone is dropped here.
                if (mRefreshLayout == null) {
                    return;
                }
                List<News> list = new ArrayList<>();
                try {
                    News news;
                    Gson gson = new Gson();
                    //初始化列表
                    JSONArray jsonArray = new JSONArray(object);
                    // Page and first-item time are committed only after the body parses as a JSON
                    // array. If that parse fails they stay unchanged and an empty list is passed
                    // on.
                    if (loadType == refresh) {
                        page = 1;
                        loadTime = "";
                    } else {
                        page++;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        news = gson.fromJson(jsonArray.getJSONObject(i).toString(), News.class);
                            //记录第一条的创建时间
                        if(loadTime.equals("")){
                            loadTime = news.CreateTime;
                        }
                        list.add(news);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.setKey(searhKey);
                addLoadData(list);
            }

            @Override
            public void webserviceCallFailed(String methodName, String msg) {
                if (mRefreshLayout == null) {
                    return;
                }
                // The matching refresh or load-more animation is stopped so the layout accepts
                // another gesture, and the rows are left as they were.
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    //添加列表数据
    private void addLoadData(List<News> list){
        if(loadType==refresh){
            newsList.clear();
            mRefreshLayout.finishRefresh();
        }else{
            mRefreshLayout.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0,50);
        }
        // A load-more page with fewer rows than size, such as 7 of 10, disables further load-more,
        // while a refresh always re-enables it.
        if(loadType==loadMore&&(list.size()==0||list.size()<size)){
            mRefreshLayout.setLoadMore(false);
        }else{
            mRefreshLayout.setLoadMore(true);
        }
        newsList.addAll(list);
        adapter.notifyDataSetChanged();
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
        // The no-data panel, hidden at the start of each loadData, is shown again only when the
        // list ends up empty.
        if(newsList.size()==0){
            llNodata.setVisibility(View.VISIBLE);
        }
    }
}
