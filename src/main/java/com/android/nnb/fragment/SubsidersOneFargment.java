/*
 * Requests GetFarmadPolicy from the web service with type "1" and shows the returned entries in a
 * ListView. setActivity must be called before initView(View), because the adapter and both
 * callbacks use the activity. initView(View) keeps the root view, has initView() attach an adapter
 * over mListSubsider, and then sends the request. The success callback refills that same list and
 * notifies the adapter.
 */
package com.android.nnb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.nnb.Activity.SubsidiesActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.SubsidersAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.SubsiderEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SubsidersOneFargment extends BaseFragment {
    private ListView list_view;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private List<SubsiderEntity> mListSubsider = new ArrayList<>();
    private SubsidersAdapter subsidersAdapter;
    /**
     * Passed to the adapter and used by both callbacks to dismiss the dialog, so it must be set
     * before the view is initialised.
     */
    private SubsidiesActivity activity;
    private View mRootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list_view looked up in initView() must exist in this layout.
        return inflater.inflate(R.layout.view_fragment_subsiders_two, container, false);
    }

    @Override
    protected void initView(View view) {
        this.mRootView = view;
        // The adapter is built before the request is sent, so the callback always has an adapter
        // to notify.
        initView();
        GetFarmadPolicy();
    }

    public void setActivity(SubsidiesActivity subsidiesActivity) {
        this.activity = subsidiesActivity;
    }

    @Override
    protected void initListener() {

    }

    public void initView() {
        list_view = (ListView) mRootView.findViewById(R.id.list_view);
        list_view.setVerticalScrollBarEnabled(false);
        subsidersAdapter = new SubsidersAdapter(activity, mListSubsider);
        list_view.setAdapter(subsidersAdapter);
    }

    public void GetFarmadPolicy() {
        String methodName = "GetFarmadPolicy";
        final List<WebParam> list = new ArrayList<WebParam>();
        // type "1" is the only parameter, and it is what sets this request apart from the others
        // sent to GetFarmadPolicy.
        list.add(new WebParam("type", "1"));
        // 新建请求对象，并且发送webService通讯
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, methodName, list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String arg0, String strResponse) {
                // The dialog is dismissed before parsing, whether or not the reply parses.
                activity.dismissDialog();
                // Cleared before parsing, so a malformed reply leaves the list empty, and the
                // adapter is told about it in the catch.
                mListSubsider.clear();
                try {
                    Gson gson = new Gson();
                    // The reply must be a top-level JSON array. getJSONObject throws on an element
                    // that is not an object, and rows added before that element stay in the list.
                    JSONArray array = new JSONArray(strResponse);
                    for (int i = 0; i < array.length(); i++) {
                        SubsiderEntity fp = gson.fromJson(array.getJSONObject(i).toString(), SubsiderEntity.class);
                        mListSubsider.add(fp);
                    }
                    subsidersAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    subsidersAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void webserviceCallFailed(String arg0, String strError) {
                // On failure the list and the adapter keep what they had, and no message is shown.
                activity.dismissDialog();
            }
        });
    }

    @Override
    protected void viewLoad() {

    }
}
