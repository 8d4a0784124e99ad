/*
 * Shows the list of Require records that the "GetRequires" web service returns for the user id in
 * shared preferences, with a block of system entries at the top. createView inflates the layout,
 * initView connects the adapter to requireList and sets up the add button, and viewLoad calls
 * loadData, whose success callback fills requireList and hides the loading view. The host activity
 * must be passed to setActivity before the view is built, because both the adapter and the add
 * button use it. The host calls addData and updateData to push results back into the shared list.
 */
package com.android.nnb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.nnb.Activity.AddRequireActivity;
import com.android.nnb.Activity.DefendControlActivty;
import com.android.nnb.R;
import com.android.nnb.adapter.RequireAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Require;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RequireFragment extends BaseFragment {
    private View mRootView;
    private DefendControlActivty activity;
    private RecyclerView recyclerView;
    private RequireAdapter adapter;
    private List<Require> requireList = new ArrayList<>();
    private List<Require> systemList = new ArrayList<>();
    private RelativeLayout loadingView;

    /**
     * add is the request code the add button passes to startActivityForResult, so the host
     * activity can recognise the AddRequireActivity result.
     */
    public static final int add = 3001;
    public static final int updateDetail = 3002;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.view_fragment_require, container, false);
        return mRootView;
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
        loadData();
    }

    public void setActivity(DefendControlActivty activity) {
        this.activity = activity;
    }

    private void initView() {
        loadingView = (RelativeLayout) mRootView.findViewById(R.id.loading);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        // The adapter holds this same requireList instance, so any change to the list followed by
        // notifyDataSetChanged is what the screen shows.
        adapter = new RequireAdapter(activity, requireList);
        recyclerView.setAdapter(adapter);
        mRootView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity starts AddRequireActivity, not the fragment, so the result goes to
                // the host activity's onActivityResult with request code add.
                activity.startActivityForResult(new Intent(activity, AddRequireActivity.class), add);
            }
        });
    }

    private void loadData() {
        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetRequires", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                // Records with Type 1 are collected here for getSystemRequire. Every parsed
                // record, whatever its Type, is also appended to requireList.
                List<Require> list = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        Require require = gson.fromJson(array.getJSONObject(i).toString(), Require.class);
                        if (require.Type == 1) {
                            list.add(require);
                        }
                        requireList.add(require);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The system entries go in at index 0, ahead of the server rows. systemList is
                // kept so that addData knows where that block ends.
                systemList = new Require().getSystemRequire(list);
                requireList.addAll(0, systemList);
                loadingView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                // On failure only the loading view is hidden, and the list keeps whatever it held.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inserts just after the system block. For example, with 2 system entries the new record goes
     * to index 2, ahead of every server row.
     */
    public void addData(Require require) {
        int size = systemList.size();
        requireList.add(size, require);
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the entry with the same Guid from systemList and then replaces the row at position in
     * requireList. The smaller systemList moves later addData inserts one slot earlier.
     */
    public void updateData(Require require, int position) {
        for (int i = 0; i < systemList.size(); i++) {
            if (systemList.get(i).Guid.equals(require.Guid)) {
                systemList.remove(i);
                break;
            }
        }
        requireList.set(position, require);
        adapter.notifyDataSetChanged();
    }
}
