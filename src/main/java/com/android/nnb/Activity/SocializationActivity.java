/*
 * Shows four summary values fetched from a server for a chosen day and lets the user change the
 * day and query again. onCreate puts today's date into tvDate and calls loadPost with it. A search
 * click calls loadPost again with whatever tvDate holds. A click on the date row opens a picker
 * that is given tvDate. loadPost posts the date, copies the response's "all", "mouth", "week" and
 * "day" values into the four value TextViews, and then shows or hides the list and hides the
 * progress bar depending on the outcome.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.DateTimeTool;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick serves both as the listener interface method and
 * as the method the view binding forwards clicks to.
 */
public class SocializationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    private View popView;
    @BindView(R.id.test1)
    TextView test1;
    @BindView(R.id.test2)
    TextView test2;
    @BindView(R.id.test3)
    TextView test3;
    @BindView(R.id.test4)
    TextView test4;
    @BindView(R.id.test_zhi_1)
    TextView testZhi1;
    @BindView(R.id.test_zhi_2)
    TextView testZhi2;
    @BindView(R.id.test_zhi_3)
    TextView testZhi3;
    @BindView(R.id.test_zhi_4)
    TextView testZhi4;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_date)
    ImageView ivDate;
    @BindView(R.id.rl_date)
    LinearLayout rlDate;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.rl_search)
    LinearLayout rlSearch;
    @BindView(R.id.biaoti)
    LinearLayout biaoti;
    @BindView(R.id.liebiao)
    ScrollView liebiao;
    @BindView(R.id.jindu)
    ProgressBar jindu;
    private PopupWindow mPopWindow;
    public EditText et_date;
    private DateTimeTool dateTimeTool;
    /**
     * The yyyy-MM-dd pattern gives zero-padded year-month-day text, which is the form loadPost
     * sends; defaultEndDate is computed once when the activity object is created, not on each
     * query.
     */
    SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd"); //设置日期格式
    private String defaultEndDate = dfTime.format(new Date()); // new Date()为获取当前系统时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socialization);
        ButterKnife.bind(this);
        initTileView("社会化服务站管理");
        dateTimeTool = new DateTimeTool(SocializationActivity.this);
        // tvDate is the single holder of the query date: loadPost always reads it back from the
        // view, so a date written there by the picker is what the next search sends.
        tvDate.setText(defaultEndDate);
        loadPost(tvDate.getText().toString());
    }
    /**
     * 网络请求
     */
    private void loadPost( String time) {
        RequestParams params = new RequestParams();
        // The date is sent as the plain yyyy-MM-dd string under the form key "dateTime".
        params.put("dateTime",time);
        AsyncHttpClientUtil.post("/UserManagement/UserService/selectSocialized", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // "Data" holds JSON as text, so it is read as a string and parsed a second
                    // time; a missing key or non-JSON text throws JSONException and lands in the
                    // catch below.
                    String data = response.getString("Data");
                    JSONObject jsonObject = new JSONObject(data);

                    // get(...).toString() accepts numbers or strings alike; any of the four keys
                    // missing throws before any TextView is updated, because all four reads come
                    // before the first setText.
                    String all = jsonObject.get("all").toString();
                    String mouth = jsonObject.get("mouth").toString();
                    String week = jsonObject.get("week").toString();
                    String day = jsonObject.get("day").toString();

                    testZhi1.setText(all);
                    testZhi2.setText(mouth);
                    testZhi3.setText(week);
                    testZhi4.setText(day);

                    // The list is made visible only after all four values have been written.
                    liebiao.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    // On a malformed body the user gets a toast and the list is hidden; the
                    // progress bar is hidden after the try in both cases.
                    makeToast("网络异常 ");
                    liebiao.setVisibility(View.GONE);
                }
                jindu.setVisibility(View.GONE);//关闭等待框
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                liebiao.setVisibility(View.GONE);
                jindu.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                liebiao.setVisibility(View.GONE);
                jindu.setVisibility(View.GONE);
            }
        });

    }
    @OnClick({R.id.btn_search, R.id.rl_search,R.id.rl_date})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // 查询
                loadPost(tvDate.getText().toString());
                break;
            case R.id.rl_date:
                // This only hands tvDate to the picker; no request is sent from this branch, so a
                // newly picked date takes effect on the next search click.
                dateTimeTool.showDatePickerDialogPests(tvDate);
                break;
        }
    }
}
