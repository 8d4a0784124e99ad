/*
 * Lists the service people of the district saved under "districtCountry" and loads them once, from
 * the GetUsers web operation, when the screen is created. onCreate hands the adapter the list
 * field itself. The success callback refills that same list and then notifies the adapter, so the
 * adapter, the field and the callback must keep sharing one list object. The no-data text is
 * updated only after a successful response.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.NetUserAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.NetUser;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 互联网用户: every service person of the chosen district (the home tab's user strip shows only
 * some). A row opens the user card (UserPopWindow) with chat and call.
 */
public class NetUserActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView tvNodata;
    private NetUserAdapter adapter;
    /**
     * The adapter holds this very list, so the callback refills it in place with clear and add.
     * Assigning a new list to the field would leave the adapter showing the old rows.
     */
    private List<NetUser> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_user);
        initTileView("互联网用户");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NetUserAdapter(this, list);
        recyclerView.setAdapter(adapter);
        getUsers();
    }

    private void getUsers() {
        showDialog("加载中...");
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("country", SharedPreUtil.read("districtCountry")));
        params.add(new WebParam("main", false));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, Constants.GetUsers,
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        // The list is cleared before parsing. A response that fails to parse at
                        // the start leaves the list empty. One that fails partway keeps the rows
                        // parsed before the failure.
                        list.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into a string and mapped by
                                // Gson onto NetUser field by field.
                                list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), NetUser.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        // For example, a reply of "[]" gives zero rows and shows the no-data text.
                        // A failed call never reaches this line, so the previous rows and
                        // visibility stay.
                        tvNodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        // The list is left as it was, so a reload failure keeps any earlier rows
                        // on screen.
                        makeToastFailure("加载失败");
                    }
                });
    }
}
