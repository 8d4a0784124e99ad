/*
 * Shows a paged feed of Communicate posts fetched from the GetCommunicateList web service, with
 * pull-to-refresh, load-more, a back-to-top button and a button for posting. Paging state lives in
 * page, loadTime and loadType. loadData builds a request from them, the success callback advances
 * page and fixes loadTime, and addLoadData merges the parsed posts into the shared list that
 * CommunicateAdapter displays. The MainActivity set through setActivity is used for login checks,
 * toasts and starting screens. updtaeDataStatue and addComminite let a caller patch the list after
 * those screens return.
 */
package com.android.nnb.Activity.main.fragment;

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
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.CommunicateAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
import com.android.nnb.fragment.BaseFragment;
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

public class CommunicateAllFragment extends BaseFragment {

    private MainActivity activity;
    private List<Communicate> list  = new ArrayList<>();
    private CommunicateAdapter communicateAdapter;
    private View mRootView;
    private MaterialRefreshLayout mRefreshLayout;
    private WebServiceRequest request;
    private RelativeLayout loadingView;
    private RecyclerView recyclerView;
    private ImageView toTop;
    /**
     * The last page loaded. A load-more asks for page + 1, and only the success callback
     * increments it, so a failed request leaves it unchanged and the next attempt asks for the
     * same page again.
     */
    private int page  = 1;
    /**
     * The datetime of the first post of the latest refresh. It is sent as Datetime on load-more
     * requests so later pages are read from the same point; a refresh sends an empty string
     * instead.
     */
    private String loadTime = "";
    /**
     * The page size: a load-more that returns fewer posts than this is treated as the end of the
     * feed.
     */
    private int size = 10;
    private final int refresh = 1;
    private final int loadMore = 2;
    /**
     * Decides between replacing and appending, both in the request and in its callback. The
     * callback reads it again when the response arrives.
     */
    private int loadType = refresh;
    /**
     * userId and isLogin record the stored login state at the last reload; refresh compares
     * against them.
     */
    private String userId = "";
    private String isLogin = "";

    /**
     * This must be set before any click or web callback runs, since those handlers call methods on
     * activity.
     */
    public void setActivity(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater mLayoutInflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return mLayoutInflater.inflate(R.layout.view_fragment_commun, container, false);
    }

    @Override
    protected void initView(View mRootView) {
        this.mRootView = mRootView;

        request = new WebServiceRequest();
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        initView();
    }

    @Override
    protected void viewLoad() {
        loadData();
    }

    @Override
    protected void refreshLoad() {
        // Reloads only when the login state has changed, then runs the base class behaviour.
        refresh();
        super.refreshLoad();
    }

    public void refresh(){
        // Reloads only if the stored logined flag or userId differs from the recorded pair, for
        // example after a login or an account switch. The pair is updated before loading, so a
        // repeated call with no further change does not reload.
        if (!(SharedPreUtil.read("logined").equals(isLogin)
                &&SharedPreUtil.read("userId").equals(userId))){
            loadingView.setVisibility(View.VISIBLE);
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            loadType = refresh;
            loadData();
        }

    }

    @Override
    protected void initListener() {


    }

    private void initView(){

        // Posting requires a login: when noLogin() returns true the tap is ignored. The compose
        // screen's result returns under CommunicateFragment.addCommu.
        mRootView.findViewById(R.id.add_com).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.noLogin()){
                    return;
                }
                Intent intent = new Intent(activity , AddCommunicateActivity.class);
                activity.startActivityForResult(intent,CommunicateFragment.addCommu);
            }
        });

        toTop  =  mRootView.findViewById(R.id.to_top);
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 recyclerView.smoothScrollToPosition(0);
            }
        });
        loadingView = mRootView.findViewById(R.id.loading);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        final LinearLayoutManager manager  = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        communicateAdapter = new CommunicateAdapter(activity,list);
        recyclerView.setAdapter(communicateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops. The layout position of the first attached
                // child decides the button: it is hidden at position 0 and shown otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                     int position = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                     if (position == 0){
                         toTop.setVisibility(View.INVISIBLE);
                     }else {
                         if (toTop.getVisibility() != View.VISIBLE){
                             toTop.setVisibility(View.VISIBLE);
                         }
                     }
                }
            }
        });

        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        // Load-more starts enabled. addLoadData turns it off once a short page arrives, and any
        // refresh turns it back on.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // 1 is the value of refresh, so a pull restarts from the first page with an empty
                // Datetime.
                loadType = 1;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                loadData();
            }
        });
    }

    /**
     * Copies collectioned, reply, supported and support from the given post into the entry at
     * position and leaves its other fields as loaded. position must be a valid index into list.
     */
    public void updtaeDataStatue(Communicate communicate,int position){
        list.get(position).collectioned = communicate.collectioned;
        list.get(position).reply = communicate.reply;
        list.get(position).supported = communicate.supported;
        list.get(position).support = communicate.support;
        communicateAdapter.notifyDataSetChanged();
    }

    /**
     * New posts go to the head of the list and the view scrolls there; page and loadTime are not
     * touched.
     */
    public void addComminite(Communicate communicate){
        list.add(0,communicate);
        recyclerView.smoothScrollToPosition(0);
        communicateAdapter.notifyDataSetChanged();
    }

    private void loadData(){
        List<WebParam> list = new ArrayList<>();
        int pageNum = page;

        String time  = loadTime;
        // Example: after a refresh page is 1, so the next load-more sends Page 2 with the stored
        // loadTime. If that succeeds page becomes 2, and the following load-more sends Page 3.
        if(loadType == refresh){
            pageNum = 1;
            time = "";
        }else {
            pageNum  = pageNum + 1;
        }

        list.add(new WebParam("Page",pageNum));
        list.add(new WebParam("Datetime",time));
        list.add(new WebParam("Size",size));
        // UserId is read from storage on each request, not taken from the recorded userId field.
        list.add(new WebParam("UserId",SharedPreUtil.read("userId")));

        request.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far,
                "GetCommunicateList", list, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        List<Communicate> dataList = new ArrayList<>();
                        try {
                            Gson gson=new Gson();
                            JSONArray jsonArray = new JSONArray(result);
                            // Paging state is updated as soon as the result parses as an array,
                            // before any post is read.
                            if (loadType == 1){
                                page = 1;
                                loadTime = "";
                            }else {
                                page ++;
                            }
                            for (int i =0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                Communicate communicate  = gson.fromJson(jsonObject.toString(),Communicate.class);

                                // Datetimes containing a slash are converted by
                                // StrUtil.convertTime first, so loadTime stores the converted
                                // form.
                                if (communicate.datetime.contains("/")){
                                    communicate.datetime = StrUtil.convertTime(communicate.datetime);
                                }
                                // Only the first post after a refresh sets loadTime, since
                                // loadTime stays non-empty on later load-more pages.
                                if (loadTime.equals("")){
                                    loadTime = communicate.datetime;
                                }
                                dataList.add(communicate);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This also runs after a JSONException, with the posts read before the
                        // error, so the refresh indicator is still finished.
                        addLoadData(dataList);
                    }
                    @Override
                    public void webserviceCallFailed(String method, String message) {
                        activity.makeToastLongFailure("加载失败");
                        // Finishes whichever indicator is active and hides the loading view,
                        // leaving list, page and loadTime as they were.
                        if (loadType == 1){
                            mRefreshLayout.finishRefresh();
                        }else {
                            mRefreshLayout.finishRefreshLoadMore();
                        }
                        if (loadingView.getVisibility() == View.VISIBLE){
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void addLoadData(List<Communicate> dataList){
        boolean isNoData  = false;
        // A refresh clears the list first, so the new first page replaces everything. A load-more
        // nudges the list 50 pixels to bring the appended posts into view.
        if (loadType == 1){
            list.clear();
            mRefreshLayout.finishRefresh();
        }else {
            mRefreshLayout.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0,50);
        }

        if (loadType == loadMore){
            // With size 10, a load-more that returns 7 posts sets isNoData and disables further
            // load-more, while exactly 10 keeps it enabled. A refresh never sets isNoData, even
            // when it returns a short page.
            if (dataList.size() == 0 || dataList.size()<size){
                isNoData = true;
                mRefreshLayout.setLoadMore(false);
            }else {
                isNoData = false;
                mRefreshLayout.setLoadMore(true);
            }
        }else {
            mRefreshLayout.setLoadMore(true);
        }

        list.addAll(dataList);
        communicateAdapter.setNodata(isNoData);
        communicateAdapter.notifyDataSetChanged();

        // The loading view is hidden once any load completes, whether it was shown by refresh() or
        // was already visible.
        if (loadingView.getVisibility() == View.VISIBLE){
            loadingView.setVisibility(View.GONE);
        }

    }

}
