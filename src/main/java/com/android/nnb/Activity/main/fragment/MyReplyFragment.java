/*
 * Shows the signed-in user's replies as a paged list, fetched from the "GetReplyByUserID" web
 * service method and refreshed by pull-down or extended by pull-up. Lifecycle hooks bind the views
 * and wire the refresh listener, then viewLoad starts the first load when the stored "logined"
 * value is "1". Every load path sets loadType and calls load, whose callback parses the JSON array
 * and hands the page to addLoadData, which replaces or appends to the shared list behind the
 * adapter. The page counter moves only after a response parses, and userId/isLogin remember which
 * account the shown list belongs to.
 */
package com.android.nnb.Activity.main.fragment;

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

import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.MyReplayAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.MyReplay;
import com.android.nnb.fragment.BaseFragment;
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
 * 我的回复页面
 */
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
    View rootView;
    private WebServiceRequest request;
    private MyReplayAdapter myReplayAdapter;
    /**
     * refresh and loadMore are the two values loadType takes; load and both callbacks compare
     * against them to choose between restarting at page 1 and appending the next page.
     */
    private int refresh = 1;
    private int loadMore = 2;

    /**
     * page is the last page received; size is both the requested page length and the threshold
     * below which load-more is switched off.
     */
    private int page = 1;
    private int size = 10;

    private int loadType = refresh;
    private List<MyReplay> list = new ArrayList<MyReplay>();
    /**
     * Snapshot of the account the current list was loaded for; refresh compares against it to skip
     * a reload when nothing changed.
     */
    private String userId = "";
    private String isLogin = "";
    Unbinder unbinder;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recycler_refresh_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        rootView = view;

        // The request object must exist before initView wires the listeners, since both refresh
        // gestures call load.
        request = new WebServiceRequest();
        initView();
    }

    @Override
    protected void viewLoad() {
        //回复评论加载数据
        loadingProgress.setVisibility(View.GONE);

        // Stored even when logged out, so that logging in later makes refresh see a changed state
        // and load.
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");

        if (!SharedPreUtil.read("logined").equals("1")) {
            return;
        }
        loadType = refresh;
        loadingProgress.setVisibility(View.VISIBLE);

        load();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }


    //刷新
    public void refresh() {

        // Logged out: the list is emptied and the snapshot updated, with no request sent.
        if (!SharedPreUtil.read("logined").equals("1")) {
            list.clear();
            myReplayAdapter.notifyDataSetChanged();
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            return;
        }
        // Example: the list was loaded for user "a" and the stored userId is now "b"; the check
        // passes, the snapshot becomes "b" and page 1 is fetched. Unchanged account and login
        // state means no request at all.
        if (!SharedPreUtil.read("logined").equals(isLogin) || !SharedPreUtil.read("userId").equals(userId)) {
            loadingProgress.setVisibility(View.VISIBLE);
            //登录状态或者用户改变时重新加载
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            loadType = refresh;
            load();
        }

    }

    /**
     * Unlike refresh, always reloads page 1 whether or not the account changed.
     */
    public void update() {
        loadingProgress.setVisibility(View.VISIBLE);
        loadType = refresh;
        load();
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        // The adapter receives the activity held at this moment, which is null unless setActivity
        // ran before the view was created.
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

    //加载数据
    private void load() {


        // Example: after two pages page is 2, so load-more asks for page 3 while a refresh asks
        // for page 1; page itself is only changed once the response arrives.
        int toPage = page;
        if (loadType != refresh) {
            toPage = page + 1;
        } else {
            toPage = 1;
        }
        List<WebParam> params = new ArrayList<WebParam>();
        params.add(new WebParam("userId", SharedPreUtil.read("userId")));
        params.add(new WebParam("userName", SharedPreUtil.read("userName")));
        params.add(new WebParam("Page", toPage));
        params.add(new WebParam("Size", size));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetReplyByUserID", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                List<MyReplay> list = new ArrayList<MyReplay>();

                try {
                    JSONArray array = new JSONArray(result);
                    // loadType is read when the response arrives, so it reflects the most recent
                    // gesture rather than the one that sent this request. This sits after the
                    // JSONArray parse, so an unparsable result leaves page unchanged.
                    if (loadType == refresh) {
                        page = 1;
                    } else {
                        page++;
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        MyReplay replay = gson.fromJson(array.getJSONObject(i).toString(), MyReplay.class);
                        replay.userName = SharedPreUtil.read("userName");
                        if (replay.communicate != null) {
                            // A linked communicate record with an empty Guid is treated as absent.
                            if (replay.communicate.Guid.equals("")) {
                                replay.communicate = null;
                            }
                        }
                        list.add(replay);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a parse error, with whatever entries were read before it; in
                // refresh mode that still clears the shown list.
                addLoadData(list);
            }

            @Override
            public void webserviceCallFailed(String method, String result) {
                activity.makeToastFailure("加载失败");
                // mRefreshLayout is null once the view bindings are cleared in onDestroyView, so a
                // late response stops here.
                if (mRefreshLayout == null) {
                    return;
                }

                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                if (loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        });

    }

    private void addLoadData(List<MyReplay> list) {
        // Same guard as the failure path: a response arriving after onDestroyView touches no
        // views.
        if (mRefreshLayout == null) {
            return;
        }
        //设置加载更多界面
        if (loadType == refresh) {
            this.list.clear();
            mRefreshLayout.finishRefresh();
        } else {

            mRefreshLayout.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0, 50);
        }
        // Example: with size 10, a page of 7 replies turns load-more off, while exactly 10 keeps
        // it on even if nothing follows.
        if (list == null || list.size() == 0 || list.size() < size) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }

        this.list.addAll(list);
        myReplayAdapter.notifyDataSetChanged();
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the null checks in the callbacks rely on.
        unbinder.unbind();

    }
}
