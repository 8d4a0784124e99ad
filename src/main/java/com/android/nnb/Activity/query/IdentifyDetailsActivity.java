/*
 * Shows one record as "label：value" text rows appended to ll_content. The mode depends on the pdNo
 * extra. If it is present, the number is posted to the query service and seven rows are added for
 * each element of the returned Data array. If it is absent, the rows come from the parallel "keys"
 * and "values" lists that QueryListActivity sends, under the "title" heading.
 */
package com.android.nnb.Activity.query;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.Activity.query.entity.PesticideDetails;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.CeBaoConst;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 查询详情. With extra "pdNo" (登记农药) the registration's details are fetched by its
 * number; the other lookups pass the row's fields as extras "keys" and "values" with "title".
 */
public class IdentifyDetailsActivity extends BaseActivity {
    private LinearLayout llContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_details);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        String pdNo = getIntent().getStringExtra("pdNo");
        // When pdNo is present it wins, and the "title" extra is not used.
        if (pdNo != null) {
            initTileView("农药登记详情");
            load(pdNo);
        } else {
            initTileView(getIntent().getStringExtra("title"));
            List<String> keys = getIntent().getStringArrayListExtra("keys");
            List<String> values = getIntent().getStringArrayListExtra("values");
            // A precondition: both lists must be present and paired by index, with values at least
            // as long as keys.
            for (int i = 0; i < keys.size(); i++) {
                addRow(keys.get(i), values.get(i));
            }
        }
    }

    private void load(String pdNo) {
        // The loading dialog is closed in both the success and the failure callback.
        showDialog("加载中...");
        RequestParams params = new RequestParams();
        params.put("pdNo", pdNo);
        AsyncHttpClientUtil.postChaxun(CeBaoConst.selectTbTranslateinfoDataBypdNo, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dismissDialog();
                try {
                    // A missing "Data" field or a bad element throws; the catch below then shows
                    // 加载失败, and rows already added stay on screen.
                    JSONArray jsonArray = response.getJSONArray("Data");
                    Gson gson = new Gson();
                    // Each returned element adds its own seven rows; for example, two elements
                    // give 14 rows.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PesticideDetails d = gson.fromJson(jsonArray.getJSONObject(i).toString(), PesticideDetails.class);
                        addRow("登记证号", d.pdNo);
                        addRow("登记证持有人", d.pdUnit);
                        addRow("农药类别", d.pdType);
                        addRow("剂型", d.pdSort);
                        addRow("总含量", d.pdContent);
                        addRow("有效期至", d.pdDate);
                        addRow("毒性", d.pdTip);
                    }
                    // An empty array adds no rows, so only this toast tells the user nothing was
                    // found.
                    if (jsonArray.length() == 0) {
                        makeToastLong("未查到该登记证");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    makeToastLong("加载失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissDialog();
                makeToastLong("加载失败");
            }
        });
    }

    private void addRow(String key, String value) {
        TextView textView = new TextView(this);
        // Padding is in raw pixels, not dp.
        textView.setPadding(24, 12, 24, 12);
        // String concatenation prints a null value as the text "null". QueryListActivity's field()
        // turns null into "" first, so only the pdNo path can show it.
        textView.setText(key + "：" + value);
        llContent.addView(textView);
    }
}
