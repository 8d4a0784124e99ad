/*
 * Shows the videos that the /Service1/getVideos endpoint returns for a search key. The host
 * supplies the key through setKey and the activity through setActivity. The activity must be set
 * before initView, because the adapter is built with it. searhKey holds the key of the last
 * request sent, and loadData returns when it equals key, so repeated viewLoad or refresh calls for
 * an unchanged key send nothing. ButterKnife binds the views in createView and unbinds them in
 * onDestroyView, which is why the reply handlers check for null views.
 */
package com.android.nnb.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.android.nnb.R;
import com.android.nnb.adapter.ExpertVideoAdapter;
import com.android.nnb.entity.VideoEntity;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragmentOne extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    Unbinder unbinder;
    private ExpertVideoAdapter adapter;
    private List<VideoEntity> videosList = new ArrayList<>();
    private String key;
    private String searhKey;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recycler_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view) {
        initView();
    }

    @Override
    protected void viewLoad() {
        // Until setKey has been called, nothing is requested.
        if (key == null) {
            return;
        }
        loadData();
    }

    @Override
    protected void refreshLoad() {
        refresh();
        // refresh runs before the base class's refreshLoad.
        super.refreshLoad();
    }

    /**
     * The list is emptied and shown empty before the new request, so rows for an old key never
     * stay next to a pending search. An unchanged key does nothing.
     */
    public void refresh() {
        if (key == null) {
            return;
        }
        if (searhKey == null || !searhKey.equals(key)) {
            videosList.clear();
            adapter.notifyDataSetChanged();
            loadData();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private void initView() {
        tvNodata.setText("无搜索结果");
        adapter = new ExpertVideoAdapter(activity, videosList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void loadData() {
        if (searhKey != null && searhKey.equals(key)) {
            return;
        }
        loadingProgress.setVisibility(View.VISIBLE);
        llNodata.setVisibility(View.GONE);
        // The key is recorded before the reply arrives and cleared again if the request fails, so
        // a failed request can be retried for the same key.
        searhKey = key;
        RequestParams params = new RequestParams();
        // The request sends main=false, the search key and an empty userName.
        params.put("main", false);
        params.put("key", searhKey);
        params.put("userName", "");
        AsyncHttpClientUtil.post("/Service1/getVideos", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The list is cleared again inside the reply, so each reply replaces the rows
                    // rather than adding to them.
                    videosList.clear();
                    Gson gson = new Gson();
                    JSONArray array = response.getJSONArray("Data");
                    for (int i = 0; i < array.length(); i++) {
                        VideoEntity entity = gson.fromJson(array.getJSONObject(i).toString(), VideoEntity.class);
                        videosList.add(entity);
                    }
                    // The adapter gets the key these results belong to.
                    adapter.setKey(searhKey);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After onDestroyView the bound views are null, so a reply that arrives late stops
                // here.
                if (llNodata == null) {
                    return;
                }
                if (videosList.size() == 0) {
                    llNodata.setVisibility(View.VISIBLE);
                } else {
                    llNodata.setVisibility(View.GONE);
                }
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                searhKey = null;
                if (loadingProgress == null) {
                    return;
                }
                loadingProgress.setVisibility(View.GONE);
            }
        });

    }
}
