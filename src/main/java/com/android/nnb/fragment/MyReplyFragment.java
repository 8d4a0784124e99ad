/*
 * Shows the signed-in user's replies in a paged, pull-to-refresh list fetched from the
 * GetReplyByUserID web service. viewLoad, refresh, update and the refresh layout's listener each
 * set loadType and call load. load picks a page number, sends the request and hands the parsed
 * items to addLoadData, which replaces or extends the shared list behind the adapter. The userId
 * and isLogin snapshots let refresh reload only when the stored user or login flag has changed
 * since the last check.
 */
package com.android.nnb.fragment;

import android.os.Bundle;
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

import com.android.nnb.Activity.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.MyReplayAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.MyReplay;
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

public class MyReplyFragment extends BaseFragment {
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

    MainActivity activity;
    Unbinder unbinder;
    View rootView;
    private WebServiceRequest request;
    private MyReplayAdapter myReplayAdapter;
    /**
     * refresh and loadMore serve as the two values of loadType. page is the last page loaded
     * successfully, and size is both the page size sent to the server and the threshold for
     * detecting the last page.
     */
    private int refresh = 1, loadMore = 2, page = 1, size = 10, loadType = refresh;
    private List<MyReplay> list = new ArrayList<>();
    private String userId = "", isLogin = "";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recycler_refresh_list, container, false);
        // The views are bound here, so recyclerView and the other fields are usable from initView
        // onward; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        request = new WebServiceRequest();
        // The no-argument initView builds the adapter with whatever activity setActivity has
        // stored by this point.
        initView();
    }

    @Override
    protected void viewLoad() {
        // The spinner is hidden first, so it stays hidden when no one is logged in and no request
        // is sent.
        loadingProgress.setVisibility(View.GONE);
        // The snapshots are taken even when logged out, so a later refresh has something to
        // compare against.
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        if (!SharedPreUtil.read("logined").equals("1"))
            return;
        loadType = refresh;
        loadingProgress.setVisibility(View.VISIBLE);
        load();
    }
    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }
    public void refresh() {
        // When logged out, the list is emptied and the snapshots are updated, so logging in
        // afterwards counts as a change and triggers a load.
        if (!SharedPreUtil.read("logined").equals("1")) {
            list.clear();
            myReplayAdapter.notifyDataSetChanged();
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            return;
        }
        // A reload happens only if the login flag or user id differs from the snapshot; otherwise
        // the list is left as it is.
        if (!SharedPreUtil.read("logined").equals(isLogin) ||
                !SharedPreUtil.read("userId").equals(userId)) {
            loadingProgress.setVisibility(View.VISIBLE);
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            loadType = refresh;
            load();
        }
    }

    /**
     * Unlike refresh, this always reloads the first page regardless of the snapshots.
     */
    public void update() {
        loadingProgress.setVisibility(View.VISIBLE);
        loadType = refresh;
        load();
    }
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    protected void initListener() {

    }

    private void initView() {
        myReplayAdapter = new MyReplayAdapter(activity, list);
        recyclerView.setAdapter(myReplayAdapter);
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
    }

    private void load(){
        // For example, with page 3 a load-more requests page 4 while a refresh requests page 1;
        // page itself changes only after a successful response.
        int p = page;
        if(loadType != refresh)
            p += 1;
        else p = 1;
        final int pageNumber = p;

        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("userId", SharedPreUtil.read("userId")));
        params.add(new WebParam("userName", SharedPreUtil.read("userName")));
        params.add(new WebParam("Page",pageNumber));
        params.add(new WebParam("Size", size));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetReplyByUserID", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        List<MyReplay> myRelayList = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // loadType is read when the response arrives, not when the request was
                            // sent, so a newer load started in between decides whether this result
                            // replaces or appends.
                            if(loadType == refresh)
                                page = 1;
                            else
                                page = page+1;
                            Gson gson = new Gson();
                            for (int i=0; i<jsonArray.length(); i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                MyReplay myReplay = gson.fromJson(object.toString(),  MyReplay.class);
                                // Each item's userName is overwritten with the stored name of the
                                // current user.
                                myReplay.userName = SharedPreUtil.read("userName");
                                // A communicate object whose Guid is empty is replaced by null.
                                if(myReplay.communicate != null && myReplay.communicate.Guid.equals(""))
                                    myReplay.communicate = null;
                                myRelayList.add(myReplay);
                            }
                        } catch (JSONException e) {
                            // If the result is not a JSON array, page stays unchanged and an empty
                            // list is passed on. A failure inside the loop passes on the items
                            // parsed before it, with page already advanced.
                            e.printStackTrace();
                        }
                        addLoadData(myRelayList);
                    }
                    @Override
                    public void webserviceCallFailed(String methodName, String errMessage) {
                        activity.makeToastFailure("加载失败");
                        // A response that arrives after onDestroyView finds the fields nulled by
                        // unbinding and stops here.
                        if(mRefreshLayout == null)
                            return;
                        if(loadType == refresh)
                            mRefreshLayout.finishRefresh();
                        else
                            mRefreshLayout.finishRefreshLoadMore();
                        if(loadingProgress.getVisibility() == View.VISIBLE)
                            loadingProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void addLoadData(List<MyReplay> myReplays) {
        if(mRefreshLayout == null)
            return;
        if(loadType == refresh){
            list.clear();
            mRefreshLayout.finishRefresh();
        } else{
            mRefreshLayout.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0, 50);
        }

        // A short page ends paging. With size 10, a page of 7 items turns load-more off, while
        // exactly 10 items leaves it on.
        if(myReplays.size() == 0 || myReplays.size() < size)
            mRefreshLayout.setLoadMore(false);
        else
            mRefreshLayout.setLoadMore(true);

        list.addAll(myReplays);
        myReplayAdapter.notifyDataSetChanged();

        if(loadingProgress.getVisibility() == View.VISIBLE)
            loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which the mRefreshLayout checks in the callbacks rely
        // on.
        unbinder.unbind();
    }
}
