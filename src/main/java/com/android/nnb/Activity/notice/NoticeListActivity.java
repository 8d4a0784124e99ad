/*
 * Lists notices with pull-to-refresh and load-more paging, fetched from the notice service and
 * shown through NoticeAdapter. loadType records which gesture started a request. getAllNotice
 * builds the page request from it, the success handler updates page and loadTime, and addLoadData
 * then replaces or appends rows. The activity owns the list that the adapter reads. When a detail
 * screen returns with request code 1002, it copies the hasRead flag into the row at the returned
 * position.
 */
package com.android.nnb.Activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefreshLayout;

    NoticeAdapter adapter;
    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned.
     */
    ArrayList<SendNotice> list = new ArrayList<>();

    private final int refresh = 1;
    private final int loadMore = 2;

    /**
     * Each gesture sets this before getAllNotice, and it is read again when the response arrives.
     * A second gesture in between changes how the first response is handled.
     */
    private int loadType = refresh;  //操作类型， 1 刷新  2 加载更多

    /**
     * Holds the createTime of the first record after the latest refresh, and is sent as startTime
     * on load-more. It stays "" until some response returns records.
     */
    private String loadTime = ""; //加载时间
    /**
     * Holds the last page loaded. Load-more requests page + 1, and page advances only when the
     * response parses.
     */
    private int page = 1;  //加载页数
    private int size = 10; //每页加载数量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        ButterKnife.bind(this);
        // initView must come first, so the adapter and refresh listener exist before any response
        // arrives.
        initView();

        loadingProgress.setVisibility(View.VISIBLE);
        // The first load uses the default loadType, refresh.
        getAllNotice();
    }

    @OnClick(R.id.iv_add)
    public void onViewClicked() {
    }


    private void initView() {
        initTileView("通知公告");
        tvNodata.setText("暂无通知内容");
        adapter = new NoticeAdapter(this, list);
        recyclerView.setAdapter(adapter);

        // Enables the pull-up load-more gesture that calls onRefreshLoadMore.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                loadType = refresh;
                getAllNotice();

            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                getAllNotice();
            }
        });
    }

    /**
     * A refresh replaces the rows. A load-more appends them and scrolls 50 px so new rows come
     * into view. Both indicators are finished in either case. The empty state shows only when the
     * whole list is empty, so a load-more that returns 0 rows after 10 keeps the 10.
     */
    private void addLoadData(List<SendNotice> lists) {
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            mRefreshLayout.finishRefresh();
            recyclerView.smoothScrollBy(0, 50);
        }
        list.addAll(lists);
        adapter.notifyDataSetChanged();

        // Hides the spinner shown in onCreate once the first response is handled.
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
        if (list.size() == 0) {
            llNodata.setVisibility(View.VISIBLE);
        } else {
            llNodata.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on NoticeDetailActivity's 1002 result with data. Backing out before the detail
        // loads sets no result, so it is skipped.
        if (resultCode == RESULT_OK && requestCode == 1002 && data != null) {
            Bundle bundle = data.getExtras();
            int position = bundle.getInt("position");
            SendNotice noticeDetail = (SendNotice) bundle.getSerializable("sendNotice");

            if (noticeDetail != null) {
                updtaeDataStatue(noticeDetail, position);
            }
        }
    }

    /**
     * position must still index the tapped row. list.get throws if a refresh has since shrunk the
     * list below it.
     */
    public void updtaeDataStatue(SendNotice data, int position) {
        list.get(position).hasRead = data.hasRead; //更新已读未读状态
        adapter.notifyDataSetChanged();
    }

    public void getAllNotice() {
        RequestParams params = new RequestParams();
        // A refresh sends pageNum 1 and startTime "". A load-more after page 2 sends pageNum 3
        // with the saved loadTime.
        int pageNum = loadType == refresh ? 1 : page + 1;
        String startTime = loadType == refresh ? "" : loadTime;
        params.put("pageNum", pageNum);
        params.put("startTime", startTime);
        params.put("pageSize", size);
        params.put("userId", SharedPreUtil.read("userId"));
        params.put("city", SharedPreUtil.read("city"));
        params.put("country", SharedPreUtil.read("country"));

        AsyncHttpClientUtil.post("/noticeController/getAllNotice", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                List<SendNotice> sendNotices = new ArrayList<SendNotice>();
                try {
                    Gson gson = new Gson();
                    String data = response.getString("Data");

                    JSONObject jSONObject = new JSONObject(data);
                    JSONArray jsonArray = jSONObject.getJSONArray("records");

                    // page and loadTime are reset only when a refresh response arrives, not when
                    // it is requested.
                    if (loadType == refresh) {
                        page = 1;
                        loadTime = "";
                    } else {
                        // page advances only when Data and records parse. A failed or malformed
                        // load-more leaves it unchanged, so the same page is requested again.
                        page++;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        SendNotice data1 = gson.fromJson(item.toString(), SendNotice.class);
                        // Only the first record of a refresh sets loadTime, because later records
                        // find it non-empty.
                        if (loadTime.equals("")) loadTime = data1.dataTime;
                        sendNotices.add(data1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
                addLoadData(sendNotices);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissDialog();
                makeToastFailure("加载失败");

                // Only the indicator for the current gesture is stopped. The list, page and
                // loadTime stay as they were.
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }

        });
    }

}
