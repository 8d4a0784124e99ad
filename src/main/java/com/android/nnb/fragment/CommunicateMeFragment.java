/*
 * Shows the signed-in user's own posts as a paged list. The posts come from the
 * "GetCommunicateList" web service call with searchType "2". The screen supports pull-to-refresh,
 * load-more, a jump-to-top button and a button that opens the add-post screen. loadData builds
 * each request from page, loadTime and loadType, and its callback parses the reply and passes it
 * to addLoadData, which either replaces or extends list. userId and isLogin keep the login state
 * seen at the last load, so refresh() can reload when the account changes and clear the list when
 * the user signs out. initView(View) must run before any load, because it creates request and
 * looks up every view used later.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.nnb.Activity.AddCommunicateActivity;
import com.android.nnb.Activity.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.CommunicateAdapter;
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
import org.json.JSONObject;

/**
 * 交流我的
 */
public class CommunicateMeFragment extends BaseFragment {

    private View mRootView;
    private MainActivity activity;
    private RecyclerView recyclerView;
    private CommunicateAdapter communicateAdapter;
    private List<Communicate> list = new ArrayList<>();
    private RelativeLayout loadingView;
    private WebServiceRequest request;
    /**
     * Datetime of the first item received after a refresh. It is sent as the Datetime parameter
     * only with load-more requests; a refresh sends an empty string.
     */
    private String loadTime = "";
    private ImageView toTop;
    private MaterialRefreshLayout mRefreshLayout;
    /**
     * Number of the last page that loaded successfully. It changes only in the success callback,
     * so a failed load-more asks for the same page number again.
     */
    private int page = 1;
    private int size = 10;
    private final int refresh = 1;
    private final int loadMore = 2;
    /**
     * Set before each loadData call and read again when the response arrives, by the callbacks and
     * by addLoadData, to decide between replacing and appending.
     */
    private int loadType = refresh;
    /**
     * Snapshot of the stored user id and login flag from the last load. refresh() compares them
     * with SharedPreUtil to detect a sign-out or an account switch.
     */
    private String userId = "";
    private String isLogin = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.view_fragment_commun, viewGroup, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        mRootView = view;
        // Created before initView() and reused for every request this fragment makes.
        request = new WebServiceRequest();
        initView();
    }

    @Override
    protected void viewLoad() {
        // Hidden first, so a signed-out user never sees the spinner.
        loadingView.setVisibility(View.GONE);
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        //未登录则不加载
        if (!SharedPreUtil.read("logined").equals("1")) {
            // The snapshot is already stored at this point, so refresh() does nothing more until
            // the login state actually changes.
            return;
        }
        loadType = refresh;
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshLoad() {
        // Runs this fragment's login check before the base class handling.
        refresh();
        super.refreshLoad();
    }

    /**
     * Handles two cases. When signed out, it empties the list and records the state. When signed
     * in, it reloads page 1 only if the login flag or user id differs from the snapshot; for
     * example, after switching accounts the user id differs, so the spinner shows and a fresh load
     * starts.
     */
    public void refresh() {
        if (!SharedPreUtil.read("logined").equals("1")) {
            //未登录界面
            list.clear();
            communicateAdapter.notifyDataSetChanged();
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            return;
        }
        if (!SharedPreUtil.read("logined").equals(isLogin) || !SharedPreUtil.read("userId").equals(userId)) {
            loadingView.setVisibility(View.VISIBLE);
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            loadType = refresh;
            loadData();
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        mRootView.findViewById(R.id.add_com).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到添加评论
                Intent intent = new Intent(activity, AddCommunicateActivity.class);
                // Started through the activity with request code 3001, so the result is delivered
                // to MainActivity rather than to this fragment.
                activity.startActivityForResult(intent, 3001);
            }
        });
        toTop = (ImageView) mRootView.findViewById(R.id.to_top);
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        loadingView = (RelativeLayout) mRootView.findViewById(R.id.loading);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);

        //layoutManager的设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        communicateAdapter = new CommunicateAdapter(activity, list);
        recyclerView.setAdapter(communicateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the first attached child is the top visible row. If
                    // its adapter position is 0, the list is at the top and the button is hidden.
                    if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)) == 0) {
                        //加载到最上面
                        toTop.setVisibility(View.INVISIBLE);
                    } else {
                        if (toTop.getVisibility() != View.VISIBLE) {
                            toTop.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        // Enabled at start; addLoadData turns it off after a short page and back on after a full
        // page or a refresh.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉
                loadType = refresh;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //加载更多
                loadType = loadMore;
                loadData();
            }
        });
    }

    /**
     * Copies only the collected, reply, supported and support fields into the item at position and
     * leaves its other fields as they were. position must be a valid index into list.
     */
    public void updtaeDataStatue(Communicate communicate, int position) {
        list.get(position).collectioned = communicate.collectioned;
        list.get(position).reply = communicate.reply;
        list.get(position).supported = communicate.supported;
        list.get(position).support = communicate.support;
        communicateAdapter.notifyDataSetChanged();
    }

    //添加评论
    public void addComminite(Communicate communicate) {
        // Inserted at the front without changing page or loadTime, so later load-more requests
        // still page from the last server load.
        list.add(0, communicate);
        recyclerView.smoothScrollToPosition(0);
        communicateAdapter.notifyDataSetChanged();
    }

    /**
     * A refresh asks for page 1 with an empty Datetime. A load-more asks for page + 1 with
     * loadTime; for example, after two pages have loaded page is 2, so Page 3 is sent.
     */
    private void loadData() {
        List<WebParam> webParamList = new ArrayList<>();
        int pageNum = page;
        String datetime = loadTime;
        if (loadType == refresh) {
            pageNum = 1;
            datetime = "";
        } else {
            pageNum += 1;
        }

        webParamList.add(new WebParam("Page", pageNum));
        webParamList.add(new WebParam("Datetime", datetime));
        webParamList.add(new WebParam("Size", size));
        // The user id is read fresh from storage rather than taken from the userId field.
        webParamList.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        webParamList.add(new WebParam("searchType", "2"));

        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetCommunicateList", webParamList, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String tag, String result) {
                        List<Communicate> nowLoadingData = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(result);
                            // Reached only if the reply parses as a JSON array. If it does not,
                            // page and loadTime stay unchanged and addLoadData receives an empty
                            // list.
                            if (loadType == refresh) {
                                page = 1;
                                loadTime = "";
                            } else {
                                page += 1;
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Communicate mCommunicate = gson.fromJson(object.toString(), Communicate.class);
                                // Only datetimes that contain "/" go through StrUtil.convertTime;
                                // other formats are kept as received.
                                if (mCommunicate.datetime.contains("/")) {
                                    mCommunicate.datetime = StrUtil.convertTime(mCommunicate.datetime);
                                }
                                // After a refresh loadTime is "", so it takes the first item's
                                // datetime. During a load-more it already has a value and stays. A
                                // refresh that returns no items leaves it empty.
                                if (loadTime.equals("")) {
                                    loadTime = mCommunicate.datetime;
                                }
                                nowLoadingData.add(mCommunicate);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called even after a JSON error, with whatever items were parsed before
                        // the error, so the refresh or load-more indicator is always stopped.
                        addLoadData(nowLoadingData);
                    }

                    @Override
                    public void webserviceCallFailed(String tag, String failMessage) {
                        // On failure, list, page and loadTime are left untouched and only the
                        // indicators are stopped.
                        activity.makeToastLongFailure("加载失败");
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

    /**
     * A refresh replaces the list. A load-more appends and scrolls 50 px so the new rows come into
     * view. A load-more that returns fewer than size items ends paging: with size 10, a page of 7
     * turns load-more off and sets the adapter's no-data flag. A refresh, or a full page, turns
     * load-more back on.
     */
    private void addLoadData(List<Communicate> loadData) {
        boolean noData = false;
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0, 50);
        }
        if (loadType == loadMore && (loadData.size() == 0 || loadData.size() < size)) {
            mRefreshLayout.setLoadMore(false);
            noData = true;
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        list.addAll(loadData);
        communicateAdapter.setNodata(noData);
        communicateAdapter.notifyDataSetChanged();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
