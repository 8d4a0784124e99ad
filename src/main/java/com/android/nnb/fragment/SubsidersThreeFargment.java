/*
 * Requests GetFarmadPolicy from the web service with type "3" and lists the returned entries in a
 * ListView. The host must be passed to setActivity before initView(View) runs, since the adapter
 * and the callbacks depend on it. initView(View) stores the root view, builds the adapter over
 * mListSubsider through initView(), and then sends the request. On success the callback clears and
 * refills that list and notifies the adapter.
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

public class SubsidersThreeFargment extends BaseFragment {
    private ListView list_view;
    /**
     * The adapter reads from this exact list, so updates must go into it rather than into a new
     * list.
     */
    private List<SubsiderEntity> mListSubsider = new ArrayList<>();
    private SubsidersAdapter subsidersAdapter;
    /**
     * Needed by the adapter's constructor and by both callbacks' dismissDialog, so setActivity has
     * to come first.
     */
    private SubsidiesActivity activity;
    private View mRootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout resource as the other subsidy list fragments; it must contain list_view.
        return inflater.inflate(R.layout.view_fragment_subsiders_two, container, false);
    }

    @Override
    protected void initView(View view) {
        this.mRootView = view;
        initView();
        // The request goes out only after initView() has created the adapter that the callback
        // notifies.
        GetFarmadPolicy();
    }

    public void setActivity(SubsidiesActivity forestryResourcesActivity) {
        this.activity = forestryResourcesActivity;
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
        // The request differs from the other GetFarmadPolicy calls only in this type value, "3".
        list.add(new WebParam("type", "3"));
        // 新建请求对象，并且发送webService通讯
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, methodName, list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String arg0, String strResponse) {
                // Closed before any parsing, so even an unparsable reply hides the dialog.
                activity.dismissDialog();
                // An unparsable reply leaves the list empty and the adapter is told so.
                mListSubsider.clear();
                try {
                    Gson gson = new Gson();
                    // Expects a bare JSON array of objects. Each element is converted back to text
                    // and mapped by Gson, and a non-object element stops the loop with
                    // JSONException.
                    JSONArray array = new JSONArray(strResponse);
                    for (int i = 0; i < array.length(); i++) {
                        SubsiderEntity fp = gson.fromJson(array.getJSONObject(i).toString(), SubsiderEntity.class);
                        mListSubsider.add(fp);
                    }
                    subsidersAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    subsidersAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String arg0, String strError) {
                // A failed call leaves the current rows on screen and only closes the dialog.
                activity.dismissDialog();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }
}
