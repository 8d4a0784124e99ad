/*
 * Shows price details for one dish named by the Dishes intent extra. It requests GetPriceDetails
 * with that name, maps the whole response onto one PriceDeEntity, fills five text views with its
 * averages and seven-day extremes, and hands the daily prices to the QuXianJiaGeView curve.
 * mListPrice only ever holds that single parsed entity at index 0. pointDataBeanList carries the
 * curve points from the callback to initDataQuXian.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.bean.PointDataBean;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.PriceDeEntity;
import com.android.nnb.entity.PriceEntity;
import com.android.nnb.entity.Prices;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.QuXianJiaGeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_tv_jrjj)
    TextView tvTvJrjj;
    @BindView(R.id.tv_xbzr)
    TextView tvXbzr;
    @BindView(R.id.tv_qrjj)
    TextView tvQrjj;
    @BindView(R.id.tv_qrdj)
    TextView tvQrdj;
    @BindView(R.id.tv_qrjjx)
    TextView tvQrjjx;
    private QuXianJiaGeView customView1;

    private List<PriceDeEntity> mListPrice = new ArrayList<>();
    private List<PriceEntity> mListPriceQuXian = new ArrayList<>();
    private List<PointDataBean> pointDataBeanList = new ArrayList<>();

    private String Dishes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_details);
        // Binding must follow setContentView, because the bound text views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
        Dishes = getIntent().getStringExtra("Dishes");
        initView();
        GetPriceDetails();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initTileView("价格详情");
        this.customView1 = (QuXianJiaGeView) findViewById(R.id.customView1);

    }


    /**
     * 获取价格详情，参数 Dishes 为菜品名称
     */
    public void GetPriceDetails() {
        List<WebParam> paramArrayList = new ArrayList<>();
        // Passes the dish name as the only request parameter; if the extra is missing, Dishes is
        // sent as null.
        paramArrayList.add(new WebParam("Dishes", Dishes));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetPriceDetails", paramArrayList, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        mListPrice.clear();
                        Gson gson = new Gson();
                        try {
                            JSONObject backJson = new JSONObject(result);
                            // The whole response object is mapped onto PriceDeEntity, so its JSON
                            // keys must match that entity's fields.
                            PriceDeEntity price = gson.fromJson(backJson.toString(), PriceDeEntity.class);

                            mListPrice.add(price);
                            pointDataBeanList.clear();
                            // If mListPriceEntity is absent, no curve points are added.
                            for (int i = 0; mListPrice.get(0).mListPriceEntity != null
                                    && i < mListPrice.get(0).mListPriceEntity.size(); i++) {
                                // Each price entry becomes one curve point of (day, Price) in
                                // response order; for example, three entries give three points.
                                Prices priceEn = mListPrice.get(0).mListPriceEntity.get(i);
                                pointDataBeanList.add(new PointDataBean(priceEn.day, priceEn.Price));
                            }
                            // Values are shown as received, each after a fixed label.
                            tvTvJrjj.setText("今日均价（元/斤）：" + mListPrice.get(0).ave_price);
                            tvXbzr.setText("相对比昨日：" + mListPrice.get(0).yester_trend);
                            tvQrjj.setText("近7日最高价（元/斤）："+ mListPrice.get(0).max_price);
                            tvQrdj.setText("近7日最低价（元/斤）："+mListPrice.get(0).min_price);
                            tvQrjjx.setText("近7日均价（元/斤）："+ mListPrice.get(0).ave_seven);
                            customView1.invalidate();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Runs even after a JSONException. The curve then gets whatever
                        // pointDataBeanList held before, because that list is only cleared after a
                        // successful parse.
                        initDataQuXian();

                    }

                    // A failed request leaves the screen unchanged.
                    @Override
                    public void webserviceCallFailed(String method, String result) {

                    }
                });
    }

    /**
     * 初始化价格曲线数据
     */
    private void initDataQuXian() {

        // Hands over the list object itself, which the callback clears and refills on the next
        // reply.
        customView1.setYValues(pointDataBeanList);
    }
}
