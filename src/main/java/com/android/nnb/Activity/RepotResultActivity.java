/*
 * Lists the current user's reports. onCreate binds the views, shows the loading bar, attaches a
 * RepotResultAdapter over the list field and then calls getData. getData posts the stored userId
 * to the getReportList web method and reads the reply as a JSON array. Each element is converted
 * to a RepotResult with Gson and appended to the list the adapter was built with, then the adapter
 * is notified. After a full parse, MineFragment_old_version.unReadRepot is reset to 0.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.Activity.main.fragment.MineFragment_old_version;
import com.android.nnb.R;
import com.android.nnb.adapter.RepotResultAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.RepotResult;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报结果
 */

public class RepotResultActivity extends BaseActivity {
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The adapter is built with this list instance, and getData appends to it in place before
     * calling notifyDataSetChanged.
     */
    List<RepotResult> list=new ArrayList<>();
    RepotResultAdapter repotResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repot_result);
        ButterKnife.bind(this);
        initView();

        getData();
    }

    private void initView() {
        initTileView("举报结果");
        loadingProgress.setVisibility(View.VISIBLE);
        repotResultAdapter=new RepotResultAdapter(this,list);
        recyclerView.setAdapter(repotResultAdapter);
    }

    /**
     * 数据
     */
    private void getData() {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("userid", SharedPreUtil.read("userId")));

        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getReportList", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String tag, String result) {
                // The bar is hidden before parsing, so it also goes away when the reply is not a
                // JSON array. That case only prints the stack trace and shows no toast.
                loadingProgress.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(result);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        RepotResult repotResult = gson.fromJson(json.toString(), RepotResult.class);
                        list.add(repotResult);
                    }

                    repotResultAdapter.notifyDataSetChanged();
                    // The count is reset only after every element has parsed. An exception earlier
                    // in the loop leaves it unchanged.
                    MineFragment_old_version.unReadRepot = 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String tag, String result) {
                loadingProgress.setVisibility(View.GONE);
                makeToast("加载失败");
            }
        });
    }
}
