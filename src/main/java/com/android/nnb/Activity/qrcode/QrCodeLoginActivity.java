/*
 * Confirmation screen shown after a login QR code is scanned: it takes the GUID from the "guid"
 * extra and, when the login button is pressed, posts it with the stored phone number to the
 * server. The screen closes when the server answers with Data "true" and shows a toast otherwise;
 * back and cancel simply close it.
 */
package com.android.nnb.Activity.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StatusBarCompat;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class QrCodeLoginActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_quxiao)
    TextView tvQuxiao;
    private String guid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_login);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBar(this);
        // guid is null if the activity was started without the extra, and it is sent as it is.
        guid = getIntent().getStringExtra("guid");
    }

    @OnClick({R.id.rl_back,R.id.btn_login,R.id.tv_quxiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_login:
                confirmLogin();
                break;

            case R.id.tv_quxiao:
                finish();
                break;
        }
        // Runs after every branch; for back and cancel it gives the closing screen a slide-out
        // animation.
        overridePendingTransition(R.anim.album_bottom_silent, R.anim.album_bottom_out);
    }

    private void confirmLogin() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("GUID", guid);
        requestParams.put("phone", SharedPreUtil.read("telphone"));
        AsyncHttpClientUtil.post("/UserManagement/UserService/loginByPic", requestParams, new
                JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        dismissDialog();
                        try {
                            // Data is compared as the string "true"; only then does the screen
                            // close, and if Data cannot be read the exception is swallowed and the
                            // screen stays open.
                            if (response.getString("Data").equals("true")) {
                                finish();
                            } else {
                                makeToastLongFailure("暂无权限登录");
                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // On failure the screen stays open, so the login can be tried again.
                        dismissDialog();
                        makeToastLongFailure("网络服务异常");
                    }
                });
    }

}
