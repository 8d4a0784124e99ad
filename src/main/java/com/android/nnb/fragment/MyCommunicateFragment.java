/*
 * Shows a paged, pull-to-refresh list of Communicate entries whose request depends on the hosting
 * activity: GetCollectionList under MyFollowActivity, otherwise GetCommunicateList. loadData
 * builds the request from loadType and page. The success callback parses the rows and advances
 * page, and addLoadData merges them into the shared list and updates the load-more state of the
 * refresh layout. The refresh listener sets loadType before each loadData call, and the callbacks
 * read loadType again when the response arrives. setActivity has to come before initView, and the
 * activity must be a BaseActivity for the success path.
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

import com.android.nnb.Activity.MyCommunicateActivity;
import com.android.nnb.Activity.MyFollowActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.CommunicateAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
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

public class MyCommunicateFragment extends BaseFragment {

    private Activity activity;

    private List<Communicate> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommunicateAdapter adapter;
    private ProgressBar loadingView;
    private WebServiceRequest webServiceRequest;
    private MaterialRefreshLayout mRefreshLayout;
    private View mRootView;

    private int refresh = 1;// 下拉刷新
    private int loadMore = 2;// 上拉加载更多页面
    private int loadType = refresh;
    /**
     * Holds the last page that loaded successfully; it changes only in the success callback.
     */
    private int page = 1;// 当前页面
    /**
     * The same value is also the threshold addLoadData uses to detect the last page.
     */
    private int size = 10;// 请求页面数据长度

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycler_refresh_list, container, false);
    }

    @Override
    protected void initView(View mRootView) {
        this.mRootView = mRootView;
        initView();
    }

    @Override
    protected void viewLoad() {
        loadData();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initView() {
        webServiceRequest = new WebServiceRequest();
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter           = new CommunicateAdapter(activity, list);
        recyclerView.setAdapter(adapter);

        loadingView = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
        // The spinner is shown at setup and hidden either by addLoadData or by the failure path.
        loadingView.setVisibility(View.VISIBLE);

        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        // Load-more starts enabled, and addLoadData switches it off once a short page arrives.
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

    private void loadData() {
        int currentPage;
        // A refresh always asks for page 1; a load-more asks for the page after the last one
        // loaded, for example page 3 requests 4.
        if (loadType == refresh) {
            currentPage = 1;
        } else {
            currentPage = page + 1;
        }
        String methodName;
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("Page", currentPage));
        params.add(new WebParam("Size", size));

        // An expertUerId extra on the hosting activity's intent takes precedence over the stored
        // user id.
        String expertUerId = activity.getIntent().getStringExtra("expertUerId");
        if (expertUerId != null) {
            params.add(new WebParam("UserId", expertUerId));
        } else {
            params.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        }

        // The follow screen asks for collections with searchType 3; the communicate screen adds
        // searchType 2 and an empty Datetime, and any other host sends only paging and the user
        // id.
        if (activity instanceof MyFollowActivity) {
            params.add(new WebParam("searchType", "3"));
            methodName = "GetCollectionList";
        } else {
            if (activity instanceof MyCommunicateActivity) {
                params.add(new WebParam("searchType", "2"));
                params.add(new WebParam("Datetime", ""));
            }
            methodName =  "GetCommunicateList";
        }
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, methodName,
                params, new WebServiceCallBack() {
                    // The success path casts activity to BaseActivity to dismiss its dialog, so
                    // the host must be one.
                    @Override
                    public void webserviceCallSucess(String methodName, String data) {
                        ((BaseActivity)activity).dismissDialog();
                        List<Communicate> mlist = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(data);
                            // page is updated only after the response parses as a JSON array; for
                            // example, a successful load-more from page 3 sets it to 4, while a
                            // refresh resets it to 1.
                            if (loadType == refresh) {
                                page = 1;
                            } else {
                                page += 1;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Communicate communicate = gson.fromJson(jsonArray.getJSONObject(i).toString(), Communicate.class);
                                // Datetimes containing a slash are reformatted through
                                // StrUtil.convertTime; all others are kept as sent.
                                if (communicate.datetime.contains("/")) {
                                    communicate.datetime = StrUtil.convertTime(communicate.datetime);
                                }
                                mlist.add(communicate);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any rows parsed before a JSON error are still delivered to addLoadData.
                        addLoadData(mlist);
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String msg) {
                        // On failure the spinner is hidden and the refresh layout finished; page
                        // is left unchanged.
                        mRootView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                    }
                });

    }

    private void addLoadData(List<Communicate> mlist) {
        boolean isNoData = false;
        // A refresh clears the list before the new rows are added, so it replaces the contents
        // instead of appending.
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            // After a load-more, the list is scrolled down by 50 pixels.
            recyclerView.smoothScrollBy(0,50);
        }
        // A load-more that returns fewer than size rows, for example 7 of 10, marks the end:
        // further load-more is switched off and the adapter's no-data flag is set. Any refresh
        // turns load-more back on.
        if (loadType == loadMore && (mlist.size() == 0 || mlist.size() < size)) {
            mRefreshLayout.setLoadMore(false);
            isNoData = true;
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        list.addAll(mlist);
        adapter.setNodata(isNoData);
        adapter.notifyDataSetChanged();
        // The spinner is hidden once, on the first delivered result.
        if (loadingView.getVisibility() == View.VISIBLE)  loadingView.setVisibility(View.GONE);
    }

    /**
     * Copies four status fields from the updated item onto the existing row at position, keeping
     * the row object itself; position must be a valid index.
     */
    public void updtaeDataStatue(Communicate communicate, int position) {
        list.get(position).collectioned = communicate.collectioned;
        list.get(position).reply = communicate.reply;
        list.get(position).supported = communicate.supported;
        list.get(position).support = communicate.support;
        adapter.notifyDataSetChanged();
    }

    public void cancelCollection(int position) {
        // An out-of-range position skips the removal but still notifies the adapter.
        if (position < list.size()) {
            list.remove(position);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }
}
