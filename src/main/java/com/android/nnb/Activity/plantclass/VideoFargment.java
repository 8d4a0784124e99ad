/*
 * Shows a pull-to-refresh list of videos fetched from a web service. setActivity must be called
 * before the view is built, because initView hands the activity to the adapter and the response
 * handlers call back into it to dismiss its dialog. getVideos runs on first load and on both
 * refresh and load-more gestures, and each successful response replaces the contents of videosList
 * with the parsed Data array. addLoadData holds paging logic over per-index cached lists in
 * allList, enabling or disabling load-more by comparing a result's length with the page size.
 */
package com.android.nnb.Activity.plantclass;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.nnb.R;
import com.android.nnb.adapter.VideoAdapter;
import com.android.nnb.entity.VideoEntity;
import com.android.nnb.fragment.BaseFragment;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFargment extends BaseFragment {
    private PlantClassActivity activity;
    private ProgressBar loadingProgressBar;
    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private View mRootView;
    private VideoAdapter adapter;

    /**
     * One cached result set plus its page counter; allList holds one per index, and initView adds
     * a single entry, for index 0.
     */
    class SickPetEntity {
        List<VideoEntity> dataList = new ArrayList<>();
        int pageIndex = 1;
    }
    private List<SickPetEntity> allList = new ArrayList<>();
    private List<VideoEntity> videosList = new ArrayList<VideoEntity>();
    /**
     * Values for loadType, recording whether the last gesture was a refresh or a load-more.
     */
    private final int refresh = 1;
    private final int loadMore = 2;
    private int loadType = refresh;
    private int index = 0;
    /**
     * Page size: in addLoadData a load-more result shorter than this counts as the last page.
     */
    int size = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_video, container, false);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        this.mRootView = rootView;
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
        // First fetch for the fragment; the loading progress bar is hidden when the response or
        // failure arrives.
        getVideos();
    }
    public void setActivity(PlantClassActivity activity){
        this.activity = activity;
    }

    private void initView() {
        SickPetEntity sickPetEntity = new SickPetEntity();
        // Creates the entry at position 0 so that allList.get(index) with index 0 has something to
        // return.
        allList.add(sickPetEntity);
        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        // The adapter keeps videosList; later fetches clear and refill this same list rather than
        // replacing it, so notifyDataSetChanged shows the new items.
        adapter = new VideoAdapter(activity,videosList);
        recyclerView.setAdapter(adapter);
        loadingProgressBar = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
        mRefreshLayout.setLoadMore(true);
        // Both gestures only record loadType and then send the same request.
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadType = refresh;
                getVideos();
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                getVideos();
            }
        });
    }

    public void getVideos() {
        //查询参数获取
        RequestParams params = new RequestParams();
        // Fixed query: main is false and key and userName are empty; no page number is sent, so
        // refresh and load-more ask for the same data.
        params.put("main", Boolean.valueOf(false));
        params.put("key", "");
        params.put("userName", "");

        AsyncHttpClientUtil.post("/Service1/getVideos", params, new
                JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Uses the reference passed to setActivity; if setActivity was never
                        // called this dereference throws.
                        activity. dismissDialog();
                        loadingProgressBar.setVisibility(View.GONE);
                        // Both indicators are finished whatever the gesture was, so whichever one
                        // is spinning stops.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                        try {
                            // The list is cleared before parsing; for example a Data array of 3
                            // objects yields 3 entries. If Data is missing or an element fails to
                            // parse, the exception is caught after the clear, leaving the list
                            // empty or partial and the adapter not notified.
                            videosList.clear();
                            Gson gson = new Gson();
                            JSONArray jsonArray = response.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                VideoEntity entity = gson.fromJson(jsonArray.getJSONObject(i).toString(),
                                        VideoEntity.class
                                );
                                videosList.add(entity);
                            }
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request stops the indicators and leaves the current list shown
                    // unchanged.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        activity. dismissDialog();
                        loadingProgressBar.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishRefreshLoadMore();
                    }
                });
    }

    private void addLoadData(List<VideoEntity> dataList) {
        // On refresh the cached list for the current index is emptied before appending; on
        // load-more the new items are appended to it.
        if (loadType == refresh) {
            allList.get(index).dataList.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
        }

        // Load-more is turned off only after a load-more returns fewer than size items: with size
        // 10, 7 items disable it, 10 keep it on, and any refresh turns it back on.
        if ((loadType == loadMore) && (dataList.size() == 0 || dataList.size() < size)) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        allList.get(index).dataList.addAll(dataList);
        if (loadingProgressBar.getVisibility() == View.VISIBLE) {
            loadingProgressBar.setVisibility(View.GONE);
        }
        if (activity.dialogIsShowing()) activity.dismissDialog();
        // Copies every cached page for the current index into the list the adapter shows.
        videosList.clear();
        videosList.addAll(allList.get(index).dataList);
        adapter.notifyDataSetChanged();

    }


}
