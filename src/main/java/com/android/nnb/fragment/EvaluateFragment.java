/*
 * Shows a paged list of Evaluate items for one guid and type, fetched from the GetEvaluateList web
 * service and drawn through EvaluateAdapter. The host first calls setActivity to hand over the
 * activity, the filter values and the shared MaterialRefreshLayout. The base class then runs
 * createView, initView and viewLoad, and viewLoad starts the first fetch. Later pull-to-refresh
 * and load-more gestures come in through load, which records the mode in loadType. The web
 * callback reads that field to reset or advance page and loadTime, and addLoadData either replaces
 * or extends evaluateList, while addData puts a new item at the top.
 */
package com.android.nnb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.R;
import com.android.nnb.adapter.EvaluateAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Evaluate;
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
 * 评价列表页面
 */

public class EvaluateFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    EvaluateAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<Evaluate> evaluateList = new ArrayList<>();
    private WebServiceRequest request;
    private View mRootView;
    private Activity activity;
    private String type = "";
    private String guid;
    /**
     * dateTime of the first item of the latest refresh, sent as Datetime on load-more requests so
     * later pages are fetched against that same point; empty after a refresh until results arrive.
     */
    private String loadTime = "";
    /**
     * Last page number held in the list; a load-more asks for page + 1 and advances this only
     * after the reply parses.
     */
    private int page = 1;
    private int size = 10;
    private final int refresh = 1; //下拉刷新
    private final int loadMore = 2; //上滑加载更多
    private int loadType = refresh; //初始化为下拉刷新
    /**
     * Set once a load-more returns fewer than size items; while true, further load-more gestures
     * end at once without a request.
     */
    private boolean loadAll = false; //是否加载到全部
    MaterialRefreshLayout mRefreshLayout;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.view_recycler_list, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    protected void initView(View mRootView) {
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
        ((BaseActivity) activity).showDialog("正在加载...");
        loadData();
    }

    public void setActivity(Activity activity, String type, String guid, MaterialRefreshLayout mRefreshLayout) {
        this.activity = activity;
        this.type = type;
        this.guid = guid;
        this.mRefreshLayout = mRefreshLayout;
    }

    private void initView() {
        // The request object is created here, so loadData cannot run before initView.
        request = new WebServiceRequest();
        adapter = new EvaluateAdapter(activity, evaluateList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载之前根据情况，加载布局
     *
     * @param loadType
     */
    public void load(int loadType) {
        this.loadType = loadType;
        // Example: size is 10 and a load-more returned 7 items, so loadAll is true and the next
        // load(loadMore) only stops the load-more indicator.
        if (this.loadType == loadMore && loadAll) {
            mRefreshLayout.finishRefreshLoadMore();
        } else {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 添加新评论  view回调
     *
     * @param evaluate
     */
    public void addData(Evaluate evaluate) {
        // Inserts at index 0 so the new item appears first, without a server round trip.
        evaluateList.add(0, evaluate);
        adapter.notifyDataSetChanged();
    }

    private void loadData() {

        List<WebParam> params = new ArrayList<>();
        if (loadType == refresh) { //下拉刷新
            // A refresh starts over at page 1 with an empty Datetime and clears the end-of-list
            // flag.
            loadAll = false;
            params.add(new WebParam("Page", 1));
            params.add(new WebParam("Datetime", ""));
        } else { //上滑加载更多
            params.add(new WebParam("Page", page + 1));
            params.add(new WebParam("Datetime", loadTime));
        }
        params.add(new WebParam("Size", size));
        params.add(new WebParam("guid", guid));
        params.add(new WebParam("type", type));

        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetEvaluateList", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String result, String resultXml) {
                List<Evaluate> mEvaluateList = new ArrayList<>();

                try {
                    JSONArray array = new JSONArray(resultXml);

                    // page and loadTime change only once the reply parses as a JSON array; if that
                    // constructor throws, they keep their old values and an empty list is still
                    // passed on.
                    if (loadType == refresh) { //下拉刷新
                        page = 1;
                        loadTime = "";
                    } else { //上滑加载更多
                        page = page + 1;
                    }

                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Evaluate model = gson.fromJson(object.toString(), Evaluate.class);

                        mEvaluateList.add(model);
                        // After a refresh loadTime is empty, so it takes the dateTime of the first
                        // parsed item; on a load-more it is already set and stays as it is.
                        if (loadTime.equals("")) {
                            loadTime = model.dateTime;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ((BaseActivity) activity).dismissDialog();
                // Reached on both the parsed and the JSONException path, so the refresh indicator
                // is finished either way.
                addLoadData(mEvaluateList);
            }

            @Override
            public void webserviceCallFailed(String results, String e) {
                ((BaseActivity) activity).dismissDialog();
                ((BaseActivity) activity).makeToastFailure("加载失败");
                if (loadType == refresh) { //下拉刷新
                    mRefreshLayout.finishRefresh();
                } else { //上滑加载更多
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }


    private void addLoadData(List<Evaluate> mEvaluateList) {

        if (loadType == refresh) { //下拉刷新
            // A refresh replaces the list content; a load-more appends below it.
            evaluateList.clear();
            mRefreshLayout.finishRefresh();
        } else { //上滑加载更多
            mRefreshLayout.finishRefreshLoadMore();
            // Nudges the list 50 pixels so the newly appended rows come into view.
            recyclerView.smoothScrollBy(0, 50);
        }
        // Only a load-more can set loadAll: with size 10, a reply of 10 items keeps it false and
        // one of 0 to 9 sets it; a refresh clears it.
        if (loadType == loadMore && (mEvaluateList.size() == 0 || mEvaluateList.size() < size)) { //加载到全部
            loadAll = true;
        } else {
            loadAll = false;
        }
        evaluateList.addAll(mEvaluateList);
        adapter.notifyDataSetChanged();
    }
}
