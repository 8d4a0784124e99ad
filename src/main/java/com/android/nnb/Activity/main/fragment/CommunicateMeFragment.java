/*
 * Shows the signed-in user's own posts (searchType "2") in a pull-to-refresh list loaded page by
 * page from the GetCommunicateList web service. Loads run only while the shared "logined" value is
 * "1". loadType decides whether a response replaces the list (refresh) or is appended to it
 * (loadMore). page and loadTime move forward only inside the success callback. initView(View) must
 * run before viewLoad or refresh, because it creates the views and adapter they use. The parent
 * fragment can also push new or changed items straight into list.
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

public class CommunicateMeFragment extends BaseFragment {
    private View mRootView;
    private RelativeLayout loadingView;
    private MaterialRefreshLayout mRefreshLayout;
    private WebServiceRequest request;
    private List<Communicate> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommunicateAdapter communicateAdapter;
    private MainActivity activity;
    /**
     * Datetime of the first item received after a refresh. Load-more requests send it as Datetime,
     * and a refresh resets it to "".
     */
    private String loadTime = "";
    /**
     * Last page successfully loaded. Load more requests page + 1, and a refresh goes back to 1.
     */
    private int page = 1;
    private int size = 10;
    private final int refresh = 1;
    private final int loadMore = 2;
    private int loadType = refresh;
    private ImageView toTop;
    /**
     * Snapshot of the shared user id and login flag at the last load. refresh() compares against
     * it to detect a change of account.
     */
    private String  userId = "";
    private String  isLogin = "";
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_commun, container, false);
    }

    @Override
    protected void initView(View mRootView) {
        this.mRootView = mRootView;
        request = new WebServiceRequest();
        initView();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void viewLoad() {
        // When not logged in the spinner stays hidden and nothing is requested, so the list stays
        // empty.
        loadingView.setVisibility(View.GONE);
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        if (!SharedPreUtil.read("logined").equals("1")) {
            return ;
        }
        loadType = refresh;
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }

    /**
     * Signed out, the list is emptied. Signed in, it reloads only when the flag or user id differs
     * from the snapshot, so if user A is replaced by user B a reload happens, but returning with A
     * does not.
     */
    public void refresh() {
        if (!SharedPreUtil.read("logined").equals("1")) {
            list.clear();
            communicateAdapter.notifyDataSetChanged();
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            return ;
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
                // Returns without opening the editor when activity.noLogin() reports true.
                if (activity.noLogin()){
                    return ;
                }
                Intent intent = new Intent(activity, AddCommunicateActivity.class);
                // Started from the activity, so the result is delivered to MainActivity under
                // CommunicateFragment.addCommu.
                activity.startActivityForResult(intent, CommunicateFragment.addCommu);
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
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        communicateAdapter = new CommunicateAdapter(activity, list);
        recyclerView.setAdapter(communicateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the button's visibility changes only
                // after scrolling stops.
                if (newState == 0) {
                    // Hidden when the first visible child is item 0, shown again otherwise.
                    if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)) == 0) {
                        toTop.setVisibility(View.INVISIBLE);
                    } else if (toTop.getVisibility() != View.VISIBLE) {
                        toTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        // Enabled at first. addLoadData turns it off once a short page shows the end and back on
        // after a refresh.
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

    /**
     * i must be a valid position in list. Only the collection, reply and support fields are
     * copied, and then the whole list is redrawn.
     */
    public void updtaeDataStatue(Communicate communicate, int i) {
        list.get(i).collectioned = communicate.collectioned;
        list.get(i).reply = communicate.reply;
        list.get(i).supported = communicate.supported;
        list.get(i).support = communicate.support;
        communicateAdapter.notifyDataSetChanged();
    }

    /**
     * The new post goes to the top and the list scrolls there so it is visible.
     */
    public void addComminite(Communicate communicate) {
        list.add(0, communicate);
        recyclerView.smoothScrollToPosition(0);
        communicateAdapter.notifyDataSetChanged();
    }

    /**
     * The local list holds the request parameters and hides the field of the same name. Page and
     * Datetime are computed here without changing the fields. For example, after two successful
     * loads page is 2, so load more asks for page 3 with the saved loadTime, while a refresh asks
     * for page 1 with "".
     */
    private void loadData() {
        List<WebParam> list = new ArrayList<>();
        int page = this.page;
        String datetime = this.loadTime;
        if (loadType == refresh) {
            page = 1;
            datetime = "";
        } else {
            page += 1;
        }
        list.add(new WebParam("Page", page));
        list.add(new WebParam("Datetime", datetime));
        list.add(new WebParam("Size", size));
        list.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        list.add(new WebParam("searchType", "2"));

        // loadType is read again when the response arrives, so it decides how the result is
        // applied.
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetCommunicateList", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String webserviceResult, String msg) {
                List<Communicate> data = new ArrayList<>();
                try {
                    Gson g = new Gson();
                    JSONArray array = new JSONArray(msg);
                    // If msg is not a JSON array, the constructor throws before this point. page
                    // and loadTime then stay as they were, and an empty list is passed on, so a
                    // refresh empties the screen.
                    if (loadType == refresh) {
                        CommunicateMeFragment.this.page = 1;
                        loadTime = "";
                    } else {
                        CommunicateMeFragment.this.page += 1;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        Communicate communicate = g.fromJson(array.getJSONObject(i).toString(), Communicate.class);
                        // Only datetimes containing "/" are reformatted through
                        // StrUtil.convertTime. Other values are kept as sent.
                        if (communicate.datetime.contains("/")) {
                            communicate.datetime = StrUtil.convertTime(communicate.datetime);
                        }
                        // Set from the first parsed item whenever loadTime is empty, which after a
                        // refresh means the newest item. Later items do not change it.
                        if (loadTime.equals("")) {
                            loadTime = communicate.datetime;
                        }

                        data.add(communicate);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addLoadData(data);
            }

            @Override
            public void webserviceCallFailed(String errorMsg, String msg) {
                // On failure page and loadTime are untouched, so retrying requests the same page.
                // The matching spinner is stopped and the loading overlay hidden.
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
     * For example, with size 10 a load-more reply of 7 items is appended, turns load more off and
     * marks the adapter as having no more data. A refresh always clears the list first and
     * re-enables load more, however few items arrive.
     */
    private void addLoadData(List<Communicate> data) {
        boolean nodata = false;
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            // Scrolls 50 pixels so the rows just appended start to come into view.
            recyclerView.smoothScrollBy(0, 50);
        }

        // A short page while loading more means the end of the list was reached
        if (loadType == loadMore && (data.size() == 0 || data.size() < size)) {
            mRefreshLayout.setLoadMore(false);
            nodata = true;
        } else {
            mRefreshLayout.setLoadMore(true);
        }

        list.addAll(data);
        communicateAdapter.setNodata(nodata);
        communicateAdapter.notifyDataSetChanged();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
