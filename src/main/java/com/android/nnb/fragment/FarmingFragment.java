/*
 * Shows the logged-in user's fields in a list: search asks the GetFarmField web service with the
 * stored user id. Each parsed reply replaces both the in-memory list and the local database table,
 * and the empty-state panel shows when nothing came back. refresh reloads only when the stored
 * login flag or user id differs from the values cached at the last load, or when the public
 * refresh flag is set. The list object is shared with FarmingAdapter, so delete and updtaeData
 * edit it in place and notify the adapter. The activity given to setActivity serves as context,
 * toast source and launcher, so it has to be set before the view is initialised or clicked.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

import com.android.nnb.Activity.FarmingMapActivity;
import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.FarmingAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Farming;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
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
 * 田块
 */
public class FarmingFragment extends BaseFragment implements View.OnClickListener {

    public static final int updateFarming = 2001;
    /**
     * Request code for opening the map screen to add a field; it is sent through the activity, so
     * the result arrives there.
     */
    public static final int addFarming = 2002;

    private View mRootView;
    /**
     * The adapter holds this same list, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<Farming> farmingList = new ArrayList<Farming>();
    private FarmingAdapter farmingAdapter;
    private RecyclerView recyclerView;
    /**
     * Login state seen at the last load; both start empty, so the first refresh after login
     * differs and reloads.
     */
    private String userId = "";
    private String isLogin = "";
    private ProgressBar progressBar;
    private MainActivity activity;

    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefresh;

    /**
     * Set from outside to force the next refresh to reload even if the login state is unchanged;
     * search resets it.
     */
    public boolean refresh = false;

    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_farming, container, false);
        // Fills tvNodata, llNodata and mRefresh from the inflated layout; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        mRootView = view;
        initView();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void viewLoad() {
        // First load passes 0 so the progress bar is shown.
        search(0);
    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }

    /**
     * 刷新当前页数据
     */
    public void refresh() {
        // Example: the cached flag is "1" but the user has since logged out, so the values differ,
        // search runs and, finding no login, empties the list.
        if (!SharedPreUtil.read("logined").equals(isLogin)
                || !SharedPreUtil.read("userId").equals(userId)
                || refresh) {
            // The cache is updated before searching, so later calls skip reloading until something
            // changes again.
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            search(0);
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 初始化
     */
    private void initView() {
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        tvNodata.setText("无田块信息,可圈地添加");
        progressBar = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
        mRootView.findViewById(R.id.ll_add_map).setOnClickListener(this);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_farming);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        farmingAdapter = new FarmingAdapter(activity, farmingList);
        recyclerView.setAdapter(farmingAdapter);

        // Only pull-down refresh is used; paging is switched off.
        mRefresh.setLoadMore(false);
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull refresh passes 1, so the layout's own spinner stands in for the progress
                // bar; when logged out the spinner is just stopped.
                if (SharedPreUtil.read("logined").equals("1")) {
                    search(1);
                } else {
                    mRefresh.finishRefresh();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });
    }

    /**
     * 删除
     *
     * @param position
     */
    public void delete(int position) {
        // The position must be a valid index in the list, or remove throws.
        farmingList.remove(position);
        farmingAdapter.notifyDataSetChanged();
    }

    /**
     * 更新
     *
     * @param farming
     * @param position
     */
    public void updtaeData(Farming farming, int position) {
        // Replaces the entry at that position in place; the position must already exist.
        farmingList.set(position, farming);
        farmingAdapter.notifyDataSetChanged();
    }

    /**
     * 获取田块数据
     *
     * @param isRefresh 是否刷新 0代表第一次并显示加载，1代表刷新 不显示加载
     */
    public void search(int isRefresh) {
        // Cleared first, so one forced request leads to only one reload.
        refresh = false;
        if (!SharedPreUtil.read("logined").equals("1")) {
            // Logged out: the list is emptied, then the adapter is told.
            farmingList.clear();
            farmingAdapter.notifyDataSetChanged();
            return;
        }
        // The empty panel stays hidden while loading and is shown again only if the reply has no
        // entries.
        llNodata.setVisibility(View.GONE);
        if (isRefresh == 0)
            progressBar.setVisibility(View.VISIBLE);
        List<WebParam> params = new ArrayList<WebParam>();
        // The user id is read fresh from storage rather than from the cached field.
        params.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetFarmField", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String company_id, String result) {
                progressBar.setVisibility(View.GONE);
                DataBaseUtil dataBaseUtil = new DataBaseUtil();
                try {
                    Gson gson = new Gson();
                    // The reply must be a JSON array of objects; each object is mapped by Gson
                    // onto Farming.
                    JSONArray jsonArray = new JSONArray(result);
                    // Every reply, an empty one too, replaces the current list and the local table.
                    dataBaseUtil.clearFarming();
                    farmingList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Farming farming = gson.fromJson(jsonArray.getJSONObject(i).toString(), Farming.class);
                        farmingList.add(farming);
                        // Each entry is also written to the local table, so the table mirrors the
                        // list after a full parse.
                        dataBaseUtil.insertFarming(farming);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The database helper is closed whether or not parsing threw.
                dataBaseUtil.close();
                farmingAdapter.notifyDataSetChanged();
                // Example: a reply of "[]" leaves zero entries and shows the empty panel.
                if (farmingList.size() > 0) {
                    llNodata.setVisibility(View.GONE);
                } else {
                    llNodata.setVisibility(View.VISIBLE);
                }
                mRefresh.finishRefresh();
            }

            @Override
            public void webserviceCallFailed(String company_id, String result) {
                // On failure the list and the local table keep their earlier contents.
                progressBar.setVisibility(View.GONE);
                mRefresh.finishRefresh();
                activity.makeToastLongFailure("加载失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_map:
                // Without a login the user is sent to the login screen instead, with request code
                // 5001.
                if (!SharedPreUtil.read("logined").equals("1")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 5001);
                    return;
                }
                Intent intent = new Intent(activity, FarmingMapActivity.class);
                activity.startActivityForResult(intent, addFarming);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three bound view fields once the view is gone.
        unbinder.unbind();
    }
}
