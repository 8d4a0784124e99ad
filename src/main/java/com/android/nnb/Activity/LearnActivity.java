/*
 * Lists agricultural videos: onCreate builds a RecyclerView backed by videosList, then posts one
 * request to /Service1/getVideos. On success each element of the response's "Data" array is turned
 * into a VideoEntity with Gson, the list is refilled, and the adapter is told to redraw. A loading
 * dialog is shown before the request and dismissed in both the success and failure callbacks.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.nnb.R;
import com.android.nnb.adapter.VideoAdapter;
import com.android.nnb.base.BaseActivity;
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

public class LearnActivity extends BaseActivity {
    /**
     * The adapter holds this same list object, so it is refilled in place; replacing the reference
     * would leave the adapter showing the old list.
     */
    private List<VideoEntity> videosList = new ArrayList<VideoEntity>();
    private RecyclerView recyclerView;
    private VideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        initView();
        getVideos();
    }

    private void initView() {
        initTileView("农业视频");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts with the empty list and shows items only after getVideos fills it.
        adapter = new VideoAdapter(this, videosList);
        recyclerView.setAdapter(adapter);
    }

    public void getVideos() {
        showDialog("加载中...");
        RequestParams params = new RequestParams();
        params.put("main", false);
        params.put("key", "");
        params.put("userName", "");
        // The callbacks run after the request completes, so they dismiss the dialog opened just
        // above.
        AsyncHttpClientUtil.post("/Service1/getVideos", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Dismissed before parsing, so the dialog closes even if the body is malformed.
                dismissDialog();
                try {
                    // Cleared first so each successful load replaces the list instead of appending
                    // to it.
                    videosList.clear();
                    Gson gson = new Gson();
                    JSONArray jsonArray = response.getJSONArray("Data");
                    for(int i=0;i<jsonArray.length();i++){
                        // Each element is turned back into JSON text and parsed by Gson, so
                        // VideoEntity's field names must match the server's keys.
                        String s = jsonArray.getJSONObject(i).toString();
                        VideoEntity video = gson.fromJson(s, VideoEntity.class);
                        videosList.add(video);
                    }
                    // Notified once after the loop, so the list redraws in a single pass.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissDialog();
                // A failed request leaves the current list unchanged and tells the user the load
                // failed.
                makeToastFailure("加载失败");
            }
        });
    }
}
