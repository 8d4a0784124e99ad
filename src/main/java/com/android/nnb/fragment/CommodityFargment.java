/*
 * Paged product list for a store page: it calls the GetCommodity web method with page, timestamp,
 * size and the store guid, parses the JSON array into Commodity objects with Gson and feeds a
 * RecyclerView adapter. setActivity must run before the view is created, because initView,
 * viewLoad and every load use the activity, the store data and an external refresh layout. The
 * first visible load runs in refresh mode; after that the host calls load with refresh (1) or
 * loadMore (2). Refresh resets to page 1 and clears the list, while load-more asks for page + 1
 * with the timestamp kept from the latest refresh.
 */
package com.android.nnb.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.StoreDetailActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.CommodityAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Commodity;
import com.android.nnb.entity.DefendControl;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CommodityFargment extends BaseFragment {

    private View mRootView;
    Unbinder unbinder;

    /**
     * 门店信息
     */
    DefendControl data;
    /**
     *  Adapter
     */
    CommodityAdapter adapter;
    /**
     * 商品数据
     */
    List<Commodity> commodityList = new ArrayList<>();

    /**
     * Supplies the dialogs, toasts and adapter context; null until setActivity is called.
     */
    private StoreDetailActivity activity;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Owned by the host rather than inflated here; this class only calls its finish methods.
     */
    MaterialRefreshLayout mRefreshLayout;

    private WebServiceRequest request;
    /**
     * DateTime of the first item after the latest refresh; sent as Datetime with every load-more
     * request.
     */
    private String loadTime = "";
    /**
     * Last page merged into the list; load-more requests page + 1, and the success handler
     * increments it.
     */
    private int page = 1;
    /**
     * Page size; a load-more result shorter than this marks the end of the data.
     */
    private int size = 10;
    private final int refresh = 1;// 下拉刷新
    private final int loadMore = 2;// 上拉加载
    /**
     * Starts as refresh, so the first viewLoad fetches page 1.
     */
    private int loadType = refresh;// 刷新类型
    /**
     * Once true, load(loadMore) only closes the spinner and sends no request; any refresh clears
     * it.
     */
    private boolean loadAll = false;// 数据是否加载完毕

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.view_recycler_grid, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    protected void initView(View mRoot) {
        initView();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Called once by BaseFragment on first visibility, while loadType is still refresh; both
     * callbacks dismiss the dialog opened here.
     */
    @Override
    protected void viewLoad() {
        activity.showDialog("正在加载...");
        loadData();
    }

    /**
     * Stores the references that initView and every later load depend on.
     */
    public void setActivity(StoreDetailActivity activity, DefendControl data, MaterialRefreshLayout mRefreshLayout) {
        this.activity = activity;
        this.data = data;
        this.mRefreshLayout = mRefreshLayout;
    }

    private void initView() {
        request = new WebServiceRequest();
        adapter = new CommodityAdapter(activity, commodityList);
        // Nested scrolling is turned off so the list moves with the outer scrolling container
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 上拉加载 或者 下拉刷新
     *
     * @param type 加载类型
     */
    public void load(int type) {
        // Stored before the check because the async callbacks read loadType to decide how to
        // finish.
        loadType = type;
        //加载更多时候，判断是否加载所有
        if (loadType == loadMore && loadAll) {
            // No request is sent; only the load-more spinner is stopped.
            mRefreshLayout.finishRefreshLoadMore();
            return;
        }
        //加载数据
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        List<WebParam> params = new ArrayList<>();
        // Refresh clears loadAll when the request is sent, so a later load-more is allowed even if
        // this request fails.
        if (loadType == refresh) {
            loadAll = false;
            params.add(new WebParam("Page", 1));
            params.add(new WebParam("Datetime", ""));
        } else {
            // Example: after page 2 was merged, load-more sends Page 3 with the stored timestamp.
            params.add(new WebParam("Page", page + 1));
            params.add(new WebParam("Datetime", loadTime));
        }
        params.add(new WebParam("Size", size));
        params.add(new WebParam("guid", data.guid));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetCommodity", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                List<Commodity> tempList = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    // A non-array result throws here before page changes, leaving an empty
                    // tempList that still goes through addLoadData, so a refresh clears the list.
                    JSONArray jsonArray = new JSONArray(result);
                    // Page counters move only after the result parses as an array; page++ runs
                    // even when the array is empty.
                    if (loadType == refresh) {
                        page = 1;
                        loadTime = "";
                    } else {
                        page++;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Commodity commodity = gson.fromJson(jsonObject.toString(), Commodity.class);
                        // After a refresh loadTime is empty, so the first item's DateTime is
                        // stored; later items and load-more pages leave it unchanged.
                        if (loadTime.equals("")) {
                            loadTime = commodity.DateTime;
                        }
                        tempList.add(commodity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 更新Adapter数据
                activity.dismissDialog();
                addLoadData(tempList);
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                activity.dismissDialog();
                activity.makeToastFailure("加载失败");
                // Closes the spinner that matches the request; page and list stay as they were, so
                // the user can retry.
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    /**
     * 处理加载数据
     *
     * @param tempList 数据集合
     */
    private void addLoadData(List<Commodity> tempList) {
        // 添加到当前数组
        if (loadType == refresh) {
            // Refresh replaces the list instead of appending to it.
            commodityList.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            // Nudges the list by 50 pixels so the newly appended items come into view.
            recyclerView.smoothScrollBy(0, 50);
        }
        //判断是否加载所有
        if (loadType == loadMore && (tempList.size() == 0 || tempList.size() < size)) {
            // Example: with size 10, a load-more that returns 7 items sets loadAll; a refresh
            // never sets it, even when its result is short.
            loadAll = true;
        } else {
            loadAll = false;
        }
        //加载数据
        commodityList.addAll(tempList);
        // 刷新界面
        adapter.notifyDataSetChanged();
    }
}
