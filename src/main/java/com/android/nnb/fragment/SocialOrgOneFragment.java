/*
 * Loads the goods of one store from the "getGoodsList" web service method and shows them in a
 * two-column grid. It also has methods the host activity can call to edit or remove single rows.
 * The store comes in through the constructor, and its ServiceGUID is the only request parameter.
 * setActivity must be called before the view is built, since the grid layout manager and the
 * adapter use the activity. Loading starts once from initView, the success callback replaces the
 * whole list, and the update and remove methods change mListGoods in place before notifying the
 * adapter.
 */
package com.android.nnb.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.nnb.Activity.SocialOrgFragmentActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.SocialFragmentOneAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.GoodsEntity;
import com.android.nnb.entity.StoreEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.HorizontalRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class SocialOrgOneFragment extends BaseFragment {
    private HorizontalRecyclerView recyclerView;
    private View mRootView;
    public StoreEntity storeEntity;
    private RelativeLayout loading;
    private SocialOrgFragmentActivity activity;
    private SocialFragmentOneAdapter adapter;
    private List<GoodsEntity> mListGoods = new ArrayList<>();
    private WebServiceRequest webServiceRequest;

    /**
     * Keeps the store whose ServiceGUID loadData sends.
     */
    public SocialOrgOneFragment(StoreEntity storeEntity) {
        this.storeEntity = storeEntity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_org_one, container, false);
    }


    @Override
    protected void initView(View mRootView) {
        // The root view is kept in a field because the no-argument initView looks up its views
        // from it.
        this.mRootView = mRootView;
        initView();
    }

    public void setActivity(SocialOrgFragmentActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        loading = (RelativeLayout) mRootView.findViewById(R.id.loading);
        webServiceRequest = new WebServiceRequest();
        recyclerView = (HorizontalRecyclerView) mRootView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SocialFragmentOneAdapter(activity, mListGoods);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    //加载数据
    private void loadData() {
        List<WebParam> paramList = new ArrayList<>();
        paramList.add(new WebParam("ServiceGUID", storeEntity.ServiceGUID));
        // The loading overlay is shown for the request and hidden in both callbacks.
        loading.setVisibility(View.VISIBLE);
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getGoodsList", paramList, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String object) {
                // The list is cleared only once a response arrives, so the old rows stay on screen
                // while the request runs. A JSONException part way through leaves only the rows
                // parsed before it.
                mListGoods.clear();
                // Success also closes the host activity's dialog, which failure does not.
                activity.dismissDialog();
                try {
                    Gson gson = new Gson();
                    //初始化列表
                    JSONArray jsonArray = new JSONArray(object);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GoodsEntity entity = gson.fromJson(jsonArray.getJSONObject(i).toString(), GoodsEntity.class);
                        mListGoods.add(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
            }
            @Override
            public void webserviceCallFailed(String methodName, String msg) {
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新指定位置的商品信息
     * @param entity 新的商品数据
     * @param postion 列表位置
     */
    public void updtaeDataStatue(GoodsEntity entity, int postion) {
        // The position must lie within the list, since get throws for an index outside it. The
        // existing object is updated field by field rather than replaced, and only these seven
        // fields are copied.
        mListGoods.get(postion).GoodsGuid = entity.GoodsGuid;
        mListGoods.get(postion).GoodsName = entity.GoodsName;
        mListGoods.get(postion).GoodsStyle = entity.GoodsStyle;
        mListGoods.get(postion).GoodsPrice = entity.GoodsPrice;
        mListGoods.get(postion).GoodsProducer = entity.GoodsProducer;
        mListGoods.get(postion).GoodsNotes = entity.GoodsNotes;
        mListGoods.get(postion).GoodsType = entity.GoodsType;
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消收藏，移除指定位置的商品
     * @param postion 列表位置
     */
    public void cancelCollection(int postion) {
        // Positions at or past the end are ignored, but the adapter is refreshed either way. For
        // example, with 3 rows, position 3 removes nothing.
        if (postion < mListGoods.size()) {
            mListGoods.remove(postion);
        }
        adapter.notifyDataSetChanged();
    }

}
