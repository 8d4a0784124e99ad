/*
 * Shows a paged list of FlyRecord items for one DefendControl, fetched from the GetRecordList web
 * service by its guid and drawn through FlyRecordAdapter. The host calls setActivity with the
 * FlyingDetailActivity, the DefendControl and a shared MaterialRefreshLayout. The base class then
 * calls createView, initView and viewLoad, and viewLoad shows a dialog and makes the first
 * request. Later gestures call load with refresh or loadMore, and that mode is kept in loadType.
 * The web callback and addLoadData read loadType to reset or advance page and loadTime and to
 * replace or extend recordList.
 */
package com.android.nnb.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.FlyingDetailActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.FlyRecordAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.DefendControl;
import com.android.nnb.entity.FlyRecord;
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

public class FlyRecordFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    FlyRecordAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is only changed in place.
     */
    List<FlyRecord> recordList = new ArrayList<>();
    DefendControl data;
    Unbinder unbinder;
    private WebServiceRequest request;
    private View mRootView;
    private FlyingDetailActivity activity;
    /**
     * dateTime of the first record after a refresh, sent as Datetime on each load-more so later
     * pages stay anchored to it.
     */
    private String loadTime = "";
    private int page = 1;
    private int size = 10;
    private final int refresh = 1; //下拉刷新
    private final int loadMore = 2; //上滑加载更多
    private int loadType = refresh; //初始化为下拉刷新
    /**
     * True after a load-more returns fewer than size records; while it holds, load ends further
     * load-more gestures without a request.
     */
    private boolean loadAll = false; //是否加载到全部
    MaterialRefreshLayout mRefreshLayout;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.view_recycler_list, container, false);
        // Binding goes through FlyRecordFragment_ViewBinding, which fills the four annotated
        // views; the Unbinder is kept for onDestroyView.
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
        activity.showDialog("正在加载...");
        loadData();
    }

    public void setActivity(FlyingDetailActivity activity, DefendControl data, MaterialRefreshLayout mRefreshLayout) {
        this.activity = activity;
        this.data = data;
        this.mRefreshLayout = mRefreshLayout;
    }

    private void initView() {

        // request is created here, so initView must run before load or viewLoad reach loadData.
        request = new WebServiceRequest();

        tvNodata.setText("暂无记录");
        ivNodata.setVisibility(View.INVISIBLE);
        adapter = new FlyRecordAdapter(activity, recordList);
        // Turns off nested scrolling so the list does not take part in a scrolling parent's nested
        // scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载之前根据情况，加载布局
     *
     * @param loadType
     */
    public void load(int loadType) {
        this.loadType = loadType;
        // Example: size is 10 and a load-more got 4 records, so loadAll is true and the next
        // load(loadMore) just stops the load-more indicator.
        if (this.loadType == loadMore && loadAll) {
            mRefreshLayout.finishRefreshLoadMore();
        } else {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields set by the binding; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }


    private void loadData() {

        List<WebParam> params = new ArrayList<>();
        if (loadType == refresh) { //下拉刷新
            // A refresh asks for page 1 with an empty Datetime and clears the end-of-list flag.
            loadAll = false;
            params.add(new WebParam("Page", 1));
            params.add(new WebParam("Datetime", ""));
        } else { //上滑加载更多
            params.add(new WebParam("Page", page + 1));
            params.add(new WebParam("Datetime", loadTime));
        }
        params.add(new WebParam("Size", size));
        // data must be set through setActivity first, or this line throws NullPointerException.
        params.add(new WebParam("guid", data.guid));

        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetRecordList", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String result, String resultXml) {
                List<FlyRecord> temp = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(resultXml);

                    // page and loadTime change only once the reply parses as a JSON array; if that
                    // fails they are left as they were and an empty list still goes to
                    // addLoadData.
                    if (loadType == refresh) { //下拉刷新
                        page = 1;
                        loadTime = "";
                    } else { //上滑加载更多
                        page = page + 1;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        FlyRecord record = gson.fromJson(object.toString(), FlyRecord.class);

                        // Only the first record after a refresh sets loadTime; on a load-more it
                        // is already filled and stays.
                        if (loadTime.equals("")) {
                            loadTime = record.dateTime;
                        }
                        temp.add(record);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.dismissDialog();
                // Reached on both the parsed and the JSONException path, so the refresh indicator
                // is finished either way.
                addLoadData(temp);
            }

            @Override
            public void webserviceCallFailed(String results, String e) {
                activity.dismissDialog();
                activity.makeToastFailure("加载失败");

                if (loadType == refresh) { //下拉刷新
                    mRefreshLayout.finishRefresh();
                } else { //上滑加载更多
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }


    private void addLoadData(List<FlyRecord> temp) {

        if (loadType == refresh) { //下拉刷新
            recordList.clear();
            mRefreshLayout.finishRefresh();
        } else { //上滑加载更多
            mRefreshLayout.finishRefreshLoadMore();
            // Scrolls 50 pixels so the appended rows start to show.
            recyclerView.smoothScrollBy(0, 50);
        }
        // Only a load-more can set loadAll: 10 records back keeps it false and 0 to 9 sets it; a
        // refresh clears it.
        if (loadType == loadMore && (temp.size() == 0 || temp.size() < size)) { //加载到全部
            loadAll = true;
        } else {
            loadAll = false;
        }
        recordList.addAll(temp);
        adapter.notifyDataSetChanged();
    }
}
