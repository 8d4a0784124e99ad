/*
 * Lists agricultural-material entries from the "getAgriculturalMaterials" web service, filtered by
 * a city (sent as "general") and a keyword typed into et_key, with pull-to-refresh and paging.
 * Tapping a row opens MaterialsOrgFragmentActivity with that entry. A new search starts from the
 * img_hca click or from the host's setScreening(city); both go through UpdateData, which empties
 * the list and reloads as a refresh. The text watcher only records the keyword. A refresh sends
 * key, and on success that keyword becomes searchKey, which load-more requests keep sending. Both
 * web callbacks call activity.dismissDialog(), so setActivity must run first.
 */
package com.android.nnb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.nnb.Activity.MaterialsOrgFragmentActivity;
import com.android.nnb.Activity.SocialOrgActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.MaterialsAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.MaterialsEntivity;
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

public class StoresTwoFragment extends BaseFragment {

    /**
     * Backing list shared with MaterialsAdapter; the item click handler indexes it by row
     * position.
     */
    private List<MaterialsEntivity> list = new ArrayList<>();
    private String loadTime = "";
    private int refresh = 1;
    private int loadMore = 2;
    private View mRootView;
    private MaterialRefreshLayout mRefreshLayout;
    private int loadType = refresh;
    private ListView listView;
    private MaterialsAdapter materialsAdapter;
    private int page = 1;
    private int size = 10;
    /**
     * Used as the adapter context, the Intent source and the dialog owner; set it before the view
     * is created.
     */
    private SocialOrgActivity activity;
    private RelativeLayout loadingView;
    private WebServiceRequest request;
    private ImageView img_hca;
    private EditText et_key;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_social_two, container, false);
    }

    @Override
    protected void initView(View view) {
        mRootView = view;
        request = new WebServiceRequest();
        initView();
        load();
    }

    public void setActivity(SocialOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }

    /**
     * key is the whitespace-stripped text of et_key, updated on every keystroke; city is the last
     * filter given and is sent as "general".
     */
    String key = "";
    String city = "";
    /**
     * The keyword of the last refresh that succeeded; load-more sends this instead of key.
     */
    private String searchKey = "";
    /**
     * Switches to refresh mode, empties the list and redraws it so the old entries disappear while
     * the request runs, then loads page 1 using the key and city fields.
     */
    public void UpdateData(String keyword, String city) {
        this.city = city;
        // This must be set before load() so the request asks for page 1 and sends key rather than
        // searchKey.
        loadType = refresh;
        list.clear();
        materialsAdapter.notifyDataSetChanged();
        load();
    }

    private void initView() {
        listView = (ListView) mRootView.findViewById(R.id.list_view);
        et_key = (EditText) mRootView.findViewById(R.id.et_key);
        materialsAdapter = new MaterialsAdapter(activity, list);
        listView.setAdapter(materialsAdapter);
        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        mRefreshLayout.setLoadMore(true);

        img_hca =  (ImageView)mRootView.findViewById(R.id.img_hca);
        img_hca.setOnClickListener(onClickListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, MaterialsOrgFragmentActivity.class);
                // The cast selects the Serializable overload of putExtra for the tapped entry.
                intent.putExtra("materialsEntivity",(Serializable) list.get(position));
                startActivity(intent);
            }
        });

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

        //EditText 监听其值发生变化
        et_key.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every whitespace run, so " urea  bag " becomes "ureabag".
                key = et_key.getText().toString().replaceAll("\\s+","");
                // Load-more keeps paging the last searched keyword until a new search runs.
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }
    /**
     * Reads the keyword straight from the box, stores the city, resets paging and shows the
     * loading overlay before refreshing. It needs initView to have run, since loadingView and
     * et_key are used here.
     */
    public void setScreening(String city) {
        loadingView.setVisibility(View.VISIBLE);
        key = et_key.getText().toString().replaceAll("\\s+","");
        this.city = city;
        page = 1;
        // Restores the default page size, which is also the load-more threshold in addLoadData.
        size = 10;
        UpdateData(key,city);
    }

    private void load() {
        int page = 1;
        if (loadType != refresh) {
            page = this.page + 1;
        }
        // Example: after a successful search for "seed", typing "fert" without searching and then
        // scrolling appends the next page of "seed".
        final String requestKey = loadType == refresh ? key : searchKey;
        final List<WebParam> param = new ArrayList<>();
        param.add(new WebParam("general", city));
        param.add(new WebParam("keyword", requestKey));
        param.add(new WebParam("Page", page));
        param.add(new WebParam("Size", size));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getAgriculturalMaterials", param, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String object) {
                // The dialog is dismissed on both the success and failure paths.
                activity.dismissDialog();
                List<MaterialsEntivity> temList = new ArrayList<MaterialsEntivity>();
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(object);
                    if (loadType == refresh) {
                        StoresTwoFragment.this.page = 1;
                        // The keyword is committed only when a refresh succeeds; a failed search
                        // leaves the previous searchKey for load-more.
                        searchKey = requestKey;
                        loadTime = "";
                    } else
                        StoresTwoFragment.this.page = StoresTwoFragment.this.page + 1;

                    for (int i = 0; i < array.length(); i++) {

                        MaterialsEntivity materials = gson.fromJson(array.getJSONObject(i).toString(), MaterialsEntivity.class);
                        temList.add(materials);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, with whatever was parsed, so a refresh with
                // an unparsable response empties the list.
                addLoadData(temList);
            }

            @Override
            public void webserviceCallFailed(String methodName, String errorMsg) {
                activity.dismissDialog();
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                if (loadingView.getVisibility() == View.VISIBLE)
                    loadingView.setVisibility(View.GONE);

            }
        });
    }

    private void addLoadData(List<MaterialsEntivity> temList) {
        if (loadType == refresh) {
            list.clear();
            // The list is redrawn empty right after clearing; an exception from finishRefresh is
            // only logged, so the list update below still runs.
            materialsAdapter.notifyDataSetChanged();
            try {
                mRefreshLayout.finishRefresh();
            }catch (Exception e){
                Log.d("12fgf3123",""+e);
            }
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            // Scrolls 50 pixels so the appended rows become visible.
            listView.smoothScrollBy(0, 50);
        }
        // Fewer than size items (for example 4 of 10) marks the last page and turns load-more off.
        if (temList.size() == 0 || temList.size() < size) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        list.addAll(temList);
        materialsAdapter.notifyDataSetChanged();
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }

    /**
     * Only img_hca is handled; a click re-runs the search with the current key and city and does
     * not show loadingView.
     */
    final View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            switch (v.getId()){
                case R.id.img_hca:
                    UpdateData(key,city);
                    break;
            }
        }
    };


}
