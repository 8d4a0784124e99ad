/*
 * Shows a store's home page: name, address, phone, a round head image, a cover image and a
 * two-column grid of its goods. onCreate binds the ButterKnife field and reads the store from the
 * "materialsEntivity" intent extra. initView fills the header from that store, then loads goods
 * from the web service by the store's id into mListGoods, which the adapter displays. Users whose
 * stored specialType is "1" also get an edit entry that opens the store editor for this store.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.R;
import com.android.nnb.adapter.MaterialsFragmentOneAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.GoodsEntity;
import com.android.nnb.entity.MaterialsEntivity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 门店首页
 */

public class MaterialsOrgFragmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initView before loadData uses it.
     */
    private WebServiceRequest webServiceRequest;
    private List<GoodsEntity> mListGoods = new ArrayList<>();
    public MaterialsEntivity materialsEntivity;
    public RecyclerView recyclerView;
    private MaterialsFragmentOneAdapter adapter;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_call;
    public ImageView tv_social_img;
    private LinearLayout ll_editor; //编辑
    /**
     * Cover image, bound by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.image)
    ImageView image;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_materials_detail);
        // Must run after setContentView so the view exists, and before initView loads the cover
        // into it.
        ButterKnife.bind(this);

        // Must be set before initView, because the header text, images and goods request all read
        // it.
        materialsEntivity = (MaterialsEntivity) getIntent().getSerializableExtra("materialsEntivity");
        initView();
    }

    private void initView() {
        webServiceRequest = new WebServiceRequest();
        initTileView("店铺首页");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ll_editor = (LinearLayout) findViewById(R.id.ll_editor);
        tv_social_img = (ImageView) findViewById(R.id.tv_social_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_name.setText(materialsEntivity.StoresName);
        tv_address.setText(materialsEntivity.Address);
        tv_call.setText(materialsEntivity.Telphone);

        ll_editor.setOnClickListener(this);
        // The edit entry is made visible only when specialType equals "1"; otherwise it keeps its
        // layout visibility.
        if(SharedPreUtil.read("specialType").equals("1")){
            ll_editor.setVisibility(View.VISIBLE);
        }

        // Both images skip memory and disk caches; the head is cropped to a circle and shows a
        // placeholder while loading.
        Glide.with(this).load(materialsEntivity.Head_CoverImg).placeholder(R.mipmap.icon_noingye)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(tv_social_img);

        Glide.with(this).load(materialsEntivity.CoverImg)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(image);
        // Goods appear two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MaterialsFragmentOneAdapter(this, mListGoods);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_editor) {
            Intent intent = new Intent();
            intent.setClass(this, EditorStoresActivity.class);
            // The editor receives this store's id as "StoresGuid" and type "2".
            intent.putExtra("StoresGuid", materialsEntivity.id);
            intent.putExtra("type", "2");
            startActivity(intent);
        }
    }

    private void loadData() {
        List<WebParam> paramList = new ArrayList<WebParam>();
        // Goods are requested by the store id, sent as ServiceGUID.
        paramList.add(new WebParam("ServiceGUID", materialsEntivity.id));
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getGoodsList", paramList,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        // The list is cleared before parsing, so a reload replaces entries; on a
                        // JSON error the list keeps the items parsed before it, and the grid still
                        // refreshes.
                        mListGoods.clear();
                        dismissDialog();
                        JSONArray jsonArray = null;
                        try {
                            Gson gson = new Gson();
                            jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GoodsEntity goodsEntity = gson.fromJson(jsonArray.getJSONObject(i).toString(), GoodsEntity.class);
                                mListGoods.add(goodsEntity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // On failure nothing changes, and the grid keeps its current contents.
                    @Override
                    public void webserviceCallFailed(String methodName, String error) {
                    }
                });
    }

}
