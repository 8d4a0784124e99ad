/*
 * Lists, page by page, the replies returned by the "getReplyForMe" web service method for the
 * signed-in user. Refresh and load-more work as loadType, page and addLoadData define them:
 * refresh requests page 1 and replaces the list, load-more requests the next page and appends.
 * Beyond the page number, the screen remembers the dateTime of the first item received after a
 * refresh and sends it as "Datetime" on later load-more requests. Every response that parses as a
 * JSON array also sets RESULT_OK as this screen's result.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.adapter.ReplyForMeAdapter;
import com.android.nnb.base.BaseActivity;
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

/**
*评论我的
*/
public class MyReplyMessageActivity extends BaseActivity {
    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout loadingView;
    private ReplyForMeAdapter adapter;
    private WebServiceRequest request;
    private List<MyReplay> list = new ArrayList<>();
    /**
     * dateTime of the first item received since the last refresh; empty until a response with
     * items arrives, and sent as the Datetime parameter on load-more.
     */
    private String loadTime = "";

    private int refresh = 1;
    private int loadMore = 2 ;
    private int loadType = refresh;
    /**
     * Last page that loaded successfully; changed only in the success handler.
     */
    private int page = 1;
    private int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reply_message);
        initView();
        load();
    }

    private void initView() {
        request = new WebServiceRequest();
        initTileView("评论我的");

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager m = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(m);
        // The adapter shares this list, so clear and addAll followed by notifyDataSetChanged are
        // enough to redraw.
        adapter = new ReplyForMeAdapter(this,list);
        recyclerView.setAdapter(adapter);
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
    }

    private void load(){
        int loadPage = page;
        // Refresh always sends page 1 and an empty Datetime; load-more sends page + 1 with the
        // stored loadTime. Example: once a refresh returned items, loadTime holds the first item's
        // dateTime and a load-more asks for page 2 with that time.
        String time = loadTime;
        if(loadType == refresh){
            loadPage = 1;
            time = "";
        }else{
            loadPage = page + 1;
        }
        List<WebParam> params = new ArrayList<WebParam>();
        params.add(new WebParam("Page",loadPage));
        params.add(new WebParam("Size",size));
        params.add(new WebParam("userId", SharedPreUtil.read("userId")));
        params.add(new WebParam("userName",SharedPreUtil.read("userName")));
        params.add(new WebParam("Datetime",time));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getReplyForMe", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                List<MyReplay> myReplays = new ArrayList<MyReplay>();
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(result);
                    if(loadType == refresh){
                        page = 1;
                        // Clearing loadTime here lets the loop below take the first item's
                        // dateTime from the new data.
                        loadTime = "";
                    }else{
                        page ++;
                    }
                    for (int i = 0; i<array.length();i++){
                        MyReplay myReplay = gson.fromJson(array.getJSONObject(i).toString(),MyReplay.class);
                        if(myReplay.communicate != null && myReplay.communicate.Guid.equals("")){
                            myReplay.communicate = null;
                        }
                        // Only the first item fills loadTime; later items and later pages leave it
                        // alone while it is non-empty. If a refresh returns nothing, loadTime
                        // stays empty and the next load-more sends an empty Datetime.
                        if(loadTime.equals(""))
                            loadTime = myReplay.dateTime;
                        myReplays.add(myReplay);
                    }
                    // Set once the response parses, whatever it contains, so a caller that started
                    // this screen for a result receives RESULT_OK when it finishes.
                    setResult(RESULT_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even after a parse failure, with an empty list, so the spinner stops and
                // load-more is switched off.
                addLoadData(myReplays);
            }
            @Override
            public void webserviceCallFailed(String methodName, String message) {
                makeToastLong("加载失败");
                // Which spinner to stop depends on the gesture that started the request.
                if(loadType == refresh){
                    mRefreshLayout.finishRefresh();
                }else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                if(loadingView.getVisibility() == View.VISIBLE){
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addLoadData(List<MyReplay> data){
        if(loadType == refresh){
            list.clear();
            mRefreshLayout.finishRefresh();
        }else {
            mRefreshLayout.finishRefreshLoadMore();
            // Scrolls by 50 pixels so the appended rows start to come into view.
            recyclerView.smoothScrollBy(0,50);
        }
        // A page shorter than size ends paging: with size 10, 4 items turn load-more off, while 10
        // keep it on.
        if(data.size() == 0 ||  data.size() < size){
            mRefreshLayout.setLoadMore(false);
        }else{
            mRefreshLayout.setLoadMore(true);
        }
        list.addAll(data);
        adapter.notifyDataSetChanged();
        // The loading overlay is hidden after the first response, whether it added rows or not.
        if(loadingView.getVisibility()==View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }
}
