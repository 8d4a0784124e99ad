/*
 * Shows the logged-in user's first store application, found by asking getApplicationStatus for
 * each entry of CertificationActivity.STORE_TYPES in turn. loadShop calls itself from its reply
 * callback, so the requests run one after another. The first reply that parses as a JSON array
 * fills applyStore, type and the shop card; running past the last type shows the no-data text
 * instead. The edit button appears only for an approved application and passes the store's guid
 * and type to the editor. onResume reloads whenever a store has already been found.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.ApplyStore;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的店铺: the logged-in user's certified store (a service station, Type "1", or a farm-input
 * shop, Type "2", as CertificationActivity names them), read with getApplicationStatus, with
 * 修改店铺 (EditorStoresActivity) once it is approved; and the way to the directory of stations
 * and shops (SocialOrgActivity), which closes itself when it opens this screen.
 */
public class MyShopActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_shop;
    private ImageView iv_cover;
    private TextView tv_name, tv_type, tv_address, tv_tel, tv_status, tv_nodata;
    private Button btn_editor;
    /** The application shown, and its type ("1" or "2"). */
    private ApplyStore applyStore;
    /**
     * Set only together with applyStore, from the index of the type that answered; index 0 gives
     * "1".
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        initTileView("我的店铺");
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        btn_editor = (Button) findViewById(R.id.btn_editor);
        btn_editor.setOnClickListener(this);
        findViewById(R.id.btn_social_org).setOnClickListener(this);
        ll_shop.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.GONE);
        // When noLogin is true nothing loads here; onActivityResult loads once a loginCode result
        // arrives with the saved login flag set to "1".
        if (!noLogin()) {
            loadShop(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from EditorStoresActivity: show what was saved.
        if (applyStore != null) {
            loadShop(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginCode && SharedPreUtil.read("logined").equals("1")) {
            loadShop(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_editor:
                Intent intent = new Intent(this, EditorStoresActivity.class);
                intent.putExtra("StoresGuid", applyStore.StoreGUID);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.btn_social_org:
                startActivity(new Intent(this, SocialOrgActivity.class));
                break;
        }
    }

    /**
     * Asks for the application of each store kind in turn and shows the first one found.
     */
    private void loadShop(final int index) {
        // Past the last type, nothing was found: the card is hidden and the no-data text shown.
        // dismissDialog closes the dialog left open by the previous requests.
        if (index >= CertificationActivity.STORE_TYPES.length) {
            dismissDialog();
            applyStore = null;
            ll_shop.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
            return;
        }
        showDialog("正在加载...");
        // The Type sent is the 1-based index, so index 0 asks for "1" and index 1 asks for "2".
        final String storeType = String.valueOf(index + 1);
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("Type", storeType));
        params.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "getApplicationStatus", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String flag, String result) {
                        // This literal reply means there is no application of this type, so the
                        // next type is asked while the dialog stays open.
                        if (result.equals("flase")) {
                            loadShop(index + 1);
                            return;
                        }
                        dismissDialog();
                        try {
                            JSONArray array = new JSONArray(result);
                            // Only the first element of the reply array is shown.
                            applyStore = new Gson().fromJson(array.getJSONObject(0).toString(), ApplyStore.class);
                            type = storeType;
                            showShop(CertificationActivity.STORE_TYPES[index]);
                        } catch (Exception e) {
                            makeToast("网络异常 " + result);
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String flag, String result) {
                        dismissDialog();
                        makeToast("网络异常 " + result);
                    }
                });
    }

    private void showShop(String kind) {
        ll_shop.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
        tv_name.setText(applyStore.StoresName);
        tv_type.setText(kind);
        tv_address.setText(applyStore.Address);
        tv_tel.setText(applyStore.Telphone);
        // Glide shows icon_default until the cover image has loaded.
        Glide.with(this).load(applyStore.CoverImg).placeholder(R.mipmap.icon_default).into(iv_cover);
        // "0" in review, "1" certified, "2" refused (as ApplyStoreActivity reads ApplyState).
        if ("1".equals(applyStore.ApplyState)) {
            tv_status.setText("已认证");
            btn_editor.setVisibility(View.VISIBLE);
        } else {
            // Any ApplyState other than "1" or "2", not only "0", is shown as in review, and
            // editing stays hidden.
            tv_status.setText("2".equals(applyStore.ApplyState) ? "认证未通过" : "认证审核中");
            btn_editor.setVisibility(View.GONE);
        }
    }
}
