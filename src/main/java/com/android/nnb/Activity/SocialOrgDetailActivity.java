/*
 * Shows the details of one goods or service item passed in the intent, and logs a call before
 * dialing. onCreate reads four optional serializable extras; initView fills the name, price, unit,
 * description and cover image from the goods entity if present, otherwise from the service entity.
 * Tapping tv_call runs UpCallRecords, which posts a JSON record of store id, phone, user id and
 * time to the UpCallRecords web service. On success it asks for confirmation through Zhidian
 * before dialing; on failure it dials straight away. The number dialed comes from storeEntity,
 * materialsEntivity or serviceEntity, in that priority, never from goodsEntity.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.GoodsEntity;
import com.android.nnb.entity.MaterialsEntivity;
import com.android.nnb.entity.ServiceEntity;
import com.android.nnb.entity.StoreEntity;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SocialOrgDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_danjia)
    TextView tvDanjia;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.tv_miaoshu)
    TextView tvMiaoshu;
    @BindView(R.id.image)
    ImageView image;
    private GoodsEntity goodsEntity;
    private ServiceEntity serviceEntity;
    private TextView tv_call;
    private StoreEntity storeEntity;
    private MaterialsEntivity materialsEntivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_org_detail);//商品详情
        ButterKnife.bind(this);
        // A missing extra yields null. The non-null entities pick the UI (goods before service)
        // and the call target (store, then materials, then service).
        goodsEntity = (GoodsEntity) getIntent().getSerializableExtra("GoodsEntity");
        serviceEntity = (ServiceEntity) getIntent().getSerializableExtra("ServiceEntity");
        storeEntity = (StoreEntity) getIntent().getSerializableExtra("storeEntity");
        materialsEntivity = (MaterialsEntivity) getIntent().getSerializableExtra("materialsEntivity");
        initView();
    }

    private void initView() {
        initTileView("商品详情");
        // If neither goods nor service was passed, the text views and image keep their layout
        // defaults.
        if (goodsEntity != null) {
            setGoodsUI();
        } else if (serviceEntity != null) {
            setServiceUI();
        }

        tv_call = findViewById(R.id.tv_call);
        tv_call.setOnClickListener(this);
    }


    /*
     *
     * 设置 服务UI
     * */
    public void setServiceUI() {
        tvName.setText(serviceEntity.ServiceName);
        tvDanjia.setText(serviceEntity.ServicePrice);
        tvDanwei.setText(serviceEntity.ServiceUnit);
        tvMiaoshu.setText(serviceEntity.ServiceNote);
        // Glide skips both memory and disk cache, so the cover image is fetched again on every
        // load.
        Glide.with(this).load(serviceEntity.CoverImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image);

    }


    /*
     *
     * 商品格式
     * */
    public void setGoodsUI() {
        tvName.setText(goodsEntity.GoodsName);
        tvDanjia.setText(goodsEntity.GoodsPrice);
        tvDanwei.setText(goodsEntity.GoodsStyle);
        tvMiaoshu.setText(goodsEntity.GoodsNotes);
        Glide.with(this).load(goodsEntity.CoverImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                UpCallRecords();
                break;
        }
    }


    /*
     *
     * Call 判断是否为空
     * */
    public boolean getTelphone(String telphone) {
        // Only null counts as missing; an empty string passes. Each false result shows the toast,
        // so when Telphone is null and StorePhone is set, the message still appears once before
        // the call goes ahead.
        if (telphone == null) {
            makeToast("该店铺暂没有联系电话");
            return false;

        } else {
            return true;
        }
    }


    /*
     *
     * 电话记录
     * */
    public void UpCallRecords() {
        List<WebParam> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        // Exceptions from put are swallowed, and the request is still sent with whatever fields
        // were set before the failure.
        try {
            if (storeEntity != null) {
                jsonObject.put("StoreGUID", storeEntity.StoreGUID);
                // Telphone is preferred and StorePhone is the fallback; the callbacks below apply
                // the same choice when dialing.
                jsonObject.put("Phone", storeEntity.Telphone == null ? storeEntity.StorePhone : storeEntity.Telphone);
                // The call is aborted only when both numbers are null; && means StorePhone is
                // checked only after Telphone is found null.
                if (!getTelphone(storeEntity.Telphone) && !getTelphone(storeEntity.StorePhone)) {
                    return;
                }
            } else if (materialsEntivity != null) {
                jsonObject.put("StoreGUID", materialsEntivity.id);
                jsonObject.put("Phone", materialsEntivity.Telphone);
                if (!getTelphone(materialsEntivity.Telphone)) {
                    return;
                }
            } else if (serviceEntity != null) {
                jsonObject.put("StoreGUID", serviceEntity.StoreGUID);
                jsonObject.put("Phone", serviceEntity.Telphone == null ? serviceEntity.StorePhone : serviceEntity.Telphone);
                if (!getTelphone(serviceEntity.Telphone) && !getTelphone(serviceEntity.StorePhone)) {
                    return;
                }
            }

            // If none of the three entities was passed, the record holds only UserID and datetime,
            // yet it is still sent.
            jsonObject.put("UserID", SharedPreUtil.read("userId"));
            jsonObject.put("datetime", dfTime.format(new Date()));

        } catch (Exception e) {

        }
        // The whole record travels as a single string parameter named strJson.
        list.add(new WebParam("strJson", jsonObject.toString()));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "UpCallRecords", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String result, String webServiceName) {
                if (storeEntity != null) {
                    Zhidian(storeEntity.Telphone == null ? storeEntity.StorePhone : storeEntity.Telphone);

                } else if (materialsEntivity != null) {
                    Zhidian(materialsEntivity.Telphone);
                } else if (serviceEntity != null) {
                    Zhidian(serviceEntity.Telphone == null ? serviceEntity.StorePhone : serviceEntity.Telphone);
                }
            }

            @Override
            public void webserviceCallFailed(String errorMsg, String webServiceName) {

                if (storeEntity != null) {
                    callPhone(storeEntity.Telphone == null ? storeEntity.StorePhone : storeEntity.Telphone);

                } else if (materialsEntivity != null) {
                    callPhone(materialsEntivity.Telphone);
                } else if (serviceEntity != null) {
                    callPhone(serviceEntity.Telphone == null ? serviceEntity.StorePhone : serviceEntity.Telphone);
                }
            }
        });
    }

    public void Zhidian(final String Call) {

        // Call is final so the anonymous handler can capture it; callPhone runs only if the user
        // presses the confirm button.
        showAlertDialog("确定致电 " + Call + " ?", "确定", R.color.base_color, new PositiveButtonClick() {
            @Override
            public void onClick() {
                callPhone(Call);
            }
        });
    }


}
