/*
 * Shows the signed-in user's own replies as a paged list fetched from the "GetReplyByUserID" web
 * service method. Pull-to-refresh asks for page 1 and replaces the list, while load-more asks for
 * the page after the last one that loaded. Both gestures set loadType before calling load, and the
 * response handler reads loadType again to decide how to move page and update the list. Each
 * response is parsed with Gson into MyReplay items, handed to addLoadData and shown through
 * MyReplayAdapter, which holds the same list instance. A result returned from another screen can
 * trigger a fresh reload.
 */
package com.android.nnb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.adapter.MyReplayAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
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

/**
 *我的评论
 */
public class MyReplyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RelativeLayout loadingView;
    private MyReplayAdapter myReplayAdapter;
    private List<MyReplay> list = new ArrayList<>();
    private WebServiceRequest request;
    private MaterialRefreshLayout mRefreshLayout;
    /**
     * Codes for loadType: 1 reloads from the first page, 2 appends the next page; loadType is read
     * again when the response arrives, so it must still describe the request in flight.
     */
    private int refresh = 1;
    private int loadMore = 2 ;
    private int loadType = refresh;
    /**
     * Number of the last page that loaded successfully; it moves only inside the success handler,
     * so a failed request leaves it unchanged and the same page is asked for again.
     */
    private int page = 1;
    private int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reply);
        request = new WebServiceRequest();
        initView();
        // loadType starts as refresh, so the first request fetches page 1.
        load();
    }

    private void initView() {
        initTileView("我的评论");
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager m = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(m);
        // The adapter holds this same list, so later clear and addAll calls followed by
        // notifyDataSetChanged update the view without a new adapter.
        myReplayAdapter = new MyReplayAdapter(this,list);
        recyclerView.setAdapter(myReplayAdapter);
        mRefreshLayout = (MaterialRefreshLayout)findViewById(R.id.refresh);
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
        loadingView = (RelativeLayout)findViewById(R.id.loading);
        request = new WebServiceRequest();
    }

    private void load(){
        // Example: after pages 1 and 2 have loaded, page is 2, so load-more requests page 3 while
        // refresh requests page 1.
        int loadPage = page;
        if(loadType == refresh){
            loadPage = 1;
        }else{
            loadPage = page + 1;
        }
        List<WebParam> params = new ArrayList<WebParam>();
        params.add(new WebParam("userId", SharedPreUtil.read("userId")));
        params.add(new WebParam("userName",SharedPreUtil.read("userName")));
        params.add(new WebParam("Page",loadPage));
        params.add(new WebParam("Size",size));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetReplyByUserID", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                List<MyReplay> myReplays = new ArrayList<MyReplay>();
                try {
                    JSONArray array = new JSONArray(result);
                    // page changes only once the body parses as a JSON array, and before the items
                    // are converted.
                    if(loadType == refresh){
                        page = 1;
                    }else{
                        page++;
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i<array.length();i++){
                        MyReplay myReplay = gson.fromJson(array.getJSONObject(i).toString(),MyReplay.class);
                        // Each item gets the locally stored user name in place of whatever the
                        // server sent.
                        myReplay.userName = SharedPreUtil.read("userName");
                        // An attached Communicate with an empty Guid is set to null, so the row is
                        // treated as having no post, and onActivityResult skips such rows.
                        if(myReplay.communicate!=null && myReplay.communicate.Guid.equals(""))
                            myReplay.communicate = null;
                        myReplays.add(myReplay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, with an empty list, so the spinner still stops;
                // on a refresh that empty result also clears the list.
                addLoadData(myReplays);
            }
            @Override
            public void webserviceCallFailed(String methodName, String message) {
                makeToastFailure("加载失败");
                // Which spinner to stop depends on the gesture that started the request.
                if(loadType == refresh){
                    mRefreshLayout.finishRefresh();
                }else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                if(loadingView.getVisibility()==View.VISIBLE){
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addLoadData(List<MyReplay> data){
        if(loadType == refresh){
            // Refresh replaces the contents; load-more keeps the existing rows and appends.
            list.clear();
            mRefreshLayout.finishRefresh();
        }else {
            mRefreshLayout.finishRefreshLoadMore();
            // Scrolls the list by 50 pixels so the newly appended rows start to come into view.
            recyclerView.smoothScrollBy(0,50);
        }
        // A short page means there is nothing more to fetch: with size 10, a reply of 7 items
        // turns load-more off, while exactly 10 keeps it on.
        if(data.size()==0 || data.size()<size)
            mRefreshLayout.setLoadMore(false);
        else
            mRefreshLayout.setLoadMore(true);
        list.addAll(data);
        myReplayAdapter.notifyDataSetChanged();
        if(loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            // Only a successful result for request code 3002 that carries extras is handled; the
            // extras must hold the list position and the Communicate sent back by the other
            // screen.
            if(requestCode == 3002){
                if(null == data)
                    return;
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                Communicate communicate = (Communicate)bundle.getSerializable("Communicate");
                if(position < list.size() && list.get(position).communicate != null){
                    // If the returned post's reply count is higher than the one held for that row,
                    // the whole list reloads from page 1.
                    if(communicate.reply > list.get(position).communicate.reply){
                        loadType = refresh;
                        load();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
