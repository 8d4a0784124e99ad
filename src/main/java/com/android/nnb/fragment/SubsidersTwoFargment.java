/*
 * Requests GetFarmadPolicy from the web service with type "2" and lists the returned entries in a
 * ListView. setActivity must be called before initView(View), because the adapter is built with
 * the activity and both callbacks dismiss its dialog. initView(View) saves the root view,
 * initView() attaches an adapter over mListSubsider, and then the request is sent. The success
 * callback replaces the list contents in place.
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

public class SubsidersTwoFargment extends BaseFragment {

    private ListView list_view;
    /**
     * The adapter reads this list by reference, so it is only ever cleared and refilled.
     */
    private List<SubsiderEntity> mListSubsider = new ArrayList<>();
    private SubsidersAdapter subsidersAdapter;
    /**
     * The adapter is built with it and the callbacks call dismissDialog on it, so it must be set
     * before the view is initialised.
     */
    private SubsidiesActivity activity;
    private View mRootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list_view used by initView() is looked up in this layout.
        return inflater.inflate(R.layout.view_fragment_subsiders_two, container, false);
    }

    @Override
    protected void initView(View view) {
        this.mRootView = view;
        initView();
        // The order matters: the adapter must exist before the request because the callback
        // notifies it.
        GetFarmadPolicy();
    }

    public void setActivity(SubsidiesActivity forestryResourcesActivity) {
        this.activity = forestryResourcesActivity;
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
        // type "2" is the single parameter, and it chooses which set of entries this fragment
        // shows.
        list.add(new WebParam("type", "2"));
        // 新建请求对象，并且发送webService通讯
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, methodName, list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String arg0, String strResponse) {
                // Dismissed first, so the dialog closes whatever happens in parsing.
                activity.dismissDialog();
                // Clearing first means a reply that fails to parse empties the data; the
                // adapter is told either way.
                mListSubsider.clear();
                try {
                    Gson gson = new Gson();
                    // The reply is parsed as a top-level JSON array. A non-object element makes
                    // getJSONObject throw, and rows added before it are kept.
                    JSONArray array = new JSONArray(strResponse);
                    for (int i = 0; i < array.length(); i++) {
                        SubsiderEntity fp = gson.fromJson(array.getJSONObject(i).toString(), SubsiderEntity.class);
                        mListSubsider.add(fp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    subsidersAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void webserviceCallFailed(String arg0, String strError) {
                // On failure the list is left as it was and only the dialog is closed.
                activity.dismissDialog();
            }
        });
    }

    @Override
    protected void viewLoad() {

    }
}
