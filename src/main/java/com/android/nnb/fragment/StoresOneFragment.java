/*
 * Lists merchants as StoreEntity rows for a keyword and a city, with pull-to-refresh and
 * load-more; tapping a row opens SocialOrgFragmentActivity for that store. The first load starts
 * as soon as the view is set up. Later searches come through setScreening or the search icon into
 * UpdateData, which clears the list and calls load as a refresh. load sends city, keyword, page
 * and size to getMerchantsList, and its callback parses the reply into the shared resultList
 * before passing it to addLoadData. setActivity must be called first, because the adapter, item
 * taps and both callbacks use that activity.
 */
package com.android.nnb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.nnb.Activity.SocialOrgActivity;
import com.android.nnb.Activity.SocialOrgFragmentActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.SocialOrgAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.StoreEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoresOneFragment extends BaseFragment implements View.OnClickListener {


    private SocialOrgActivity activity;
    private View mRootView;
    private MaterialRefreshLayout mRefreshLayout;
    private ListView listView;
    private SocialOrgAdapter socialOrgAdapter;
    private List<StoreEntity> list = new ArrayList<>();
    private int refresh = 1;
    private int loadMore = 2;
    /**
     * Set by each gesture and by UpdateData before load runs. The callbacks read it to choose
     * between replacing and appending rows.
     */
    private int loadType = refresh;
    /**
     * Last page that loaded successfully. It is advanced only in the success callback, so a failed
     * load-more retries the same page.
     */
    private int page = 1;
    private int size = 10;
    private WebServiceRequest request;
    private EditText et_key;
    private ImageView img_hca;
    private RelativeLayout loadingView;
    /**
     * The keyword as typed, with all whitespace removed, and the city filter sent as the general
     * parameter. Both start empty, so the first load sends empty values.
     */
    String key = "";
    String city = "";
    /**
     * Keyword of the last refresh that succeeded. Load-more requests send this instead of key.
     */
    private String searchKey = "";
    /**
     * Reused for every response: it is cleared at the start of each success callback and also read
     * by the 1001 handler below.
     */
    private List<StoreEntity> resultList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_social_two, container, false);

    }

    @Override
    protected void initView(View rootView) {
        this.mRootView = rootView;
        request = new WebServiceRequest();
        initView();
        // The first page is requested here, during view setup, because viewLoad does nothing in
        // this fragment.
        load();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void viewLoad() {
    }

    public void setActivity(SocialOrgActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        listView = (ListView) mRootView.findViewById(R.id.list_view);
        socialOrgAdapter = new SocialOrgAdapter(activity, list);
        listView.setAdapter(socialOrgAdapter);

        et_key = (EditText) mRootView.findViewById(R.id.et_key);
        img_hca = (ImageView) mRootView.findViewById(R.id.img_hca);
        img_hca.setOnClickListener(onClickListener);

        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadType = refresh;
                load();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                load();
            }
        });

        loadingView = (RelativeLayout) mRootView.findViewById(R.id.loading);
        request = new WebServiceRequest();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activity, SocialOrgFragmentActivity.class);
                // The tapped store is passed as a Serializable extra named storeEntity. The cast
                // throws unless StoreEntity implements Serializable.
                intent.putExtra("storeEntity", (Serializable) list.get(i));
                startActivity(intent);
            }
        });
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only stores the trimmed keyword; no search starts until the search icon is
                // tapped or a screening is applied. Load-more keeps paging the last searched
                // keyword.
                key = et_key.getText().toString().replaceAll("\\s+", "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Starts a fresh search from page 1 for the given city and the current text of the keyword
     * field. The loading overlay stays visible until addLoadData or the failure callback hides it.
     */
    public void setScreening(String city) {

        loadingView.setVisibility(View.VISIBLE);
        key = et_key.getText().toString().replaceAll("\\s+", "");
        this.city = city;
        page = 1;
        size = 10;
        UpdateData(key, city);
    }

    private void load() {
        int page;
        if (loadType == refresh) {
            page = 1;
        } else {
            page = this.page + 1;
        }
        // Suppose a refresh searched for rice and the user then types corn without searching. A
        // load-more still sends rice from searchKey, while a refresh sends corn.
        final String requestKey = loadType == refresh ? key : searchKey;
        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("general", city));
        list.add(new WebParam("keyword", requestKey));
        list.add(new WebParam("Page", page));
        list.add(new WebParam("Size", size));

        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getMerchantsList", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String callBackStr) {
                activity.dismissDialog();
                resultList.clear();
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(callBackStr);
                    if (loadType == refresh) {
                        StoresOneFragment.this.page = 1;
                        // searchKey is recorded only once a refresh response parses, so a failed
                        // search leaves load-more tied to the previous keyword.
                        searchKey = requestKey;
                    } else {
                        StoresOneFragment.this.page = StoresOneFragment.this.page + 1;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StoreEntity socialOrgEntity = gson.fromJson(jsonObject.toString(), StoreEntity.class);
                        resultList.add(socialOrgEntity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addLoadData(resultList);

            }

            @Override
            public void webserviceCallFailed(String methodName, String callBackStr) {
                // On failure the rows stay as they were. Only the dialog, the refresh or load-more
                // indicator and the loading overlay are cleared.
                activity.dismissDialog();
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addLoadData(List<StoreEntity> resultList) {

        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            listView.smoothScrollBy(0, 50);
        }


        // This check also runs after a refresh. Any page shorter than size, such as 7 rows of 10,
        // turns load-more off until a full page arrives.
        if (resultList.size() == 0 || resultList.size() < size) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        list.addAll(resultList);
        socialOrgAdapter.notifyDataSetChanged();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the visible list straight away, so old results do not stay on screen while the new
     * request runs.
     */
    public void UpdateData(String key, String city) {
        this.city = city;
        loadType = refresh;
        list.clear();
        socialOrgAdapter.notifyDataSetChanged();
        load();
    }
    private Handler Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1001 passes whatever resultList holds to addLoadData again. Returning false
            // lets the Handler's own handleMessage receive the message too.
            if (msg.what == 1001) {
                addLoadData(resultList);
            }
            return false;
        }
    });
    final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the search icon runs a refresh with the current keyword and city.
            if (v.getId() == R.id.img_hca) {
                UpdateData(key, city);
            }
        }
    };

    @Override
    public void onClick(View v) {

    }
}
