/*
 * Shows the service goods of one store in a two-column grid. The StoreEntity passed to the
 * constructor supplies the ServiceGUID that loadData sends to getServiceGoodsList when viewLoad
 * runs. The success callback rebuilds mListService, which the adapter shares, and then hides the
 * loading overlay. setActivity must be called before the view is built, because the layout
 * manager, the adapter and the dialog dismissal all use that activity.
 */
package com.android.nnb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.nnb.R;
import com.android.nnb.adapter.SocialFragmentTwoAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.ServiceEntity;
import com.android.nnb.entity.StoreEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SocialOrgTwoFragment extends BaseFragment {

    private View mRootView;
    private SocialFragmentTwoAdapter adapter;
    private Activity activity;
    private RecyclerView recyclerView;
    public StoreEntity storeEntity;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<ServiceEntity> mListService = new ArrayList<>();
    private WebServiceRequest webServiceRequest;
    private RelativeLayout loading;

    /**
     * loadData reads storeEntity.ServiceGUID, so the store passed here must not be null.
     */
    @SuppressLint("ValidFragment")
    public SocialOrgTwoFragment(StoreEntity storeEntity) {
        this.storeEntity = storeEntity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_org_one, container, false);
    }

    @Override
    protected void initView(View rootView) {
        this.mRootView = rootView;
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
        loadData();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initView() {
        loading = (RelativeLayout) mRootView.findViewById(R.id.loading);
        webServiceRequest = new WebServiceRequest();
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SocialFragmentTwoAdapter(activity, mListService);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {

        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("ServiceGUID", storeEntity.ServiceGUID));
        // The overlay is shown for every load, and both callbacks hide it again.
        loading.setVisibility(View.VISIBLE);
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getServiceGoodsList", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String callBackStr) {
                // The list is cleared before parsing. A response that is not a JSON array
                // therefore leaves the grid empty, and an error partway through keeps only the
                // items parsed before it.
                mListService.clear();
                ((BaseActivity) activity).dismissDialog();
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(callBackStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ServiceEntity serviceEntity = gson.fromJson(jsonObject.toString(), ServiceEntity.class);
                        mListService.add(serviceEntity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);

            }

            @Override
            public void webserviceCallFailed(String methodName, String callBackStr) {
                // A failed request keeps the previous items on screen and only hides the overlay.
                loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Overwrites the six service fields of the item at index with those of an edited copy, then
     * redraws. index must lie within mListService.
     */
    public void updtaeDataStatue(ServiceEntity serviceEntity, int index) {
        mListService.get(index).ServiceID = serviceEntity.ServiceID;
        mListService.get(index).ServiceName = serviceEntity.ServiceName;
        mListService.get(index).ServiceUnit = serviceEntity.ServiceUnit;
        mListService.get(index).ServicePrice = serviceEntity.ServicePrice;
        mListService.get(index).ServiceNote = serviceEntity.ServiceNote;
        mListService.get(index).ServiceType = serviceEntity.ServiceType;
        adapter.notifyDataSetChanged();
    }
}
