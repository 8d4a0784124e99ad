/*
 * Displays experts loaded from the GetExperList web service for the stored userId with Type 1, and
 * drops an entry once it comes back with followed set to false. initView stores the root view and
 * binds an ExpertAdapter over expertList. viewLoad calls loadData, which relies on the progress
 * bar and adapter that initView created. setActivity must come before initView, since the adapter
 * is constructed with the activity.
 */
package com.android.nnb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.nnb.Activity.main.fragment.ExpertFragment;
import com.android.nnb.R;
import com.android.nnb.adapter.ExpertAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Expert;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FollowExpertFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Shared with ExpertAdapter; loadData appends parsed experts here and updtaeData removes from
     * it, each followed by notifyDataSetChanged.
     */
    private List<Expert> expertList = new ArrayList<>();
    private Activity activity;


    private View mRootView;
    private ProgressBar progressBar;
    private ExpertAdapter expertAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycler_list,container,false);
    }

    @Override
    protected void initView(View mRootView) {
        this.mRootView = mRootView;
        initView();
    }

    @Override
    protected void viewLoad() {
        loadData();
    }

    private void initView() {
        progressBar = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        expertAdapter = new ExpertAdapter(activity, expertList);
        recyclerView.setAdapter(expertAdapter);
    }

    public void setActivity(Activity activity ) {
        this.activity = activity;
    }

    /**
     * Called with an expert's current state and its row index; when followed is false, the row at
     * position is removed and the static ExpertFragment.refresh flag is set. For example, removing
     * position 2 of 5 rows leaves 4, and the later rows shift up by one. The position must be a
     * valid index into expertList.
     */
    public void updtaeData(Expert expert, int position) {
        if (!expert.followed) {
            ExpertFragment.refresh = true;
            expertList.remove(position);
        }
        // The adapter is notified in both cases, so the row is redrawn even when nothing was
        // removed.
        expertAdapter.notifyDataSetChanged();
    }

    /**
     * 获取专家 列表数据
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        List<WebParam> params = new ArrayList();
        params.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        params.add(new WebParam("Type", "1"));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetExperList", params, new WebServiceCallBack() {
            public void webserviceCallFailed(String methodName, String msg) {
                progressBar.setVisibility(View.GONE);
            }
            public void webserviceCallSucess(String methodName, String data) {
                // The spinner is hidden before parsing, so it disappears even if the JSON is
                // malformed.
                progressBar.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(data);
                    // Parsed experts are appended to whatever expertList already holds; a parse
                    // error part way keeps the entries added before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Expert expert = gson.fromJson(jsonArray.getJSONObject(i).toString(), Expert.class);
                        expertList.add(expert);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                expertAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListener() {

    }
}
