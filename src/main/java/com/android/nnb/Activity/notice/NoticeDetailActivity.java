/*
 * Shows one notice's full content in a WebView and hands the notice back to the list marked as
 * read. The SendNotice arrives in the intent, and a delayed handler message then triggers a POST
 * for the notice detail. On success, the returned HTML content is loaded, the result intent is
 * set, and the read counts and collect icon are filled in. The result is set only after a
 * successful load, so leaving before that gives the caller no result data.
 */
package com.android.nnb.Activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_unread)
    TextView tvUnread;
    @BindView(R.id.ll_read)
    LinearLayout llRead;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;

    /**
     * Holds the record received from the list. It is read here for the request, then marked read
     * and returned by setResult.
     */
    SendNotice data;

    final String titleStyle = "<p style=\"text-align: center;\"><span style=\"font-size: 16px;\"><strong>%s</strong></span></p>";
    final String contentStyle = "<p><span style=\"font-size: 16px;\">%s</span></p>";
    final String imgStyle = "<p><img style=\"height: auto; width: 100%;\" src=\"";

    final String imgStyleEnd = "\"/></p>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        initTileView("通知详情");
        // This must run before loadData, because getAllNoticeDetails reads data.recordId.
        data = (SendNotice) getIntent().getSerializableExtra("sendNotice");

        llCollect.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
        // The read strip stays hidden until initData checks the counts. Collect and share stay
        // hidden for good.
        llRead.setVisibility(View.GONE);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setSupportZoom(false);
    }

    /**
     * The Handler is created while the activity is being constructed on the main thread, so its
     * callback runs there and may touch views. Only what 1001 starts the request, and returning
     * false lets the Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1001) {
                getAllNoticeDetails();
            }
            return false;
        }
    });

    private void loadData() {
        loadingProgress.setVisibility(View.VISIBLE);
        Message msg = new Message();
        msg.what = 1001;
        // Only the what code is posted, one second later. The Message object built above is never
        // queued itself.
        handler.sendEmptyMessageDelayed(msg.what, 1000);
    }

    @OnClick({R.id.ll_collect, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_collect:
                break;
            case R.id.ll_share:
                break;
        }
    }

    /**
     * This runs only after a successful detail load. If the counts sum to zero, ll_read keeps the
     * GONE state set in initView.
     */
    private void initData() {
        if (data.readCount + data.unReadCount > 0) {
            llRead.setVisibility(View.VISIBLE);
        }
        tvRead.setText(Html.fromHtml(String.format("%s <font color='#101010'><big>%s</big></font>",
                "已读", data.readCount)));
        tvUnread.setText(Html.fromHtml(String.format("%s <font color='#101010'><big>%s</big></font>",
                "未读", data.unReadCount)));
        // The collect icon reflects the flag from the list record, not from the detail response.
        if (data.collectioned) {
            ivCollect.setImageResource(R.mipmap.icon_collect_true);
        } else {
            ivCollect.setImageResource(R.mipmap.icon_collect_false);
        }
    }

    /**
     * Overloads the no-argument form. It returns the original position, or 0 if the extra is
     * missing, together with the record with hasRead set to true so the list can clear its unread
     * marker.
     */
    private void setResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", getIntent().getIntExtra("position", 0));
        data.hasRead = true;
        bundle.putSerializable("sendNotice", data);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }


    public void getAllNoticeDetails() {
        RequestParams params = new RequestParams();
        params.put("userId", SharedPreUtil.read("userId"));
        params.put("recordId", data.recordId);

        AsyncHttpClientUtil.post("/noticeController/getNotice", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // This local data is the JSON string under Data, and it hides the activity
                    // field data inside this handler.
                    String data = response.getString("Data");
                    loadingProgress.setVisibility(View.GONE);
                    // Gson fills only the NoticeDetail fields whose names match keys in the Data
                    // object. Of these, only content is used here.
                    NoticeDetail noticeDetail = new Gson().fromJson(data, NoticeDetail.class);

                    String html = noticeDetail.content;

                    // The content is loaded as UTF-8 HTML with an empty base URL and an empty
                    // history URL.
                    webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                    // setResult and initData run only if parsing got this far. On a JSONException,
                    // the spinner stays visible and no result is set, though dismissDialog still
                    // runs.
                    setResult();
                    initData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure, no result is set, so the list keeps the row's unread marker.
                dismissDialog();
                makeToastFailure("加载失败");
            }

        });
    }

    /**
     * Gson target for the Data object of the detail response.
     */
    class NoticeDetail {
        public String content;
        public String cityCode;
        public String createTime;
        public String hasRead;
        public String title;
    }
}
