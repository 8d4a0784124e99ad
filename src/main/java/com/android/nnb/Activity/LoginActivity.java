/*
 * Logs in with phone number and password through the login operation. On a true result flag, it
 * stores the returned user info, the login flag, the number and the password, then logs in to the
 * messaging side and finishes with RESULT_OK. Registration is a chain of two results: the protocol
 * screen must return RESULT_OK before RegisterActivity starts, and a RESULT_OK from that screen
 * closes this one as logged in too. Password recovery opens FindPassActivity without waiting for a
 * result.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.jmessage.LoginUnit;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录：手机号和密码，登录成功后保存用户信息并返回RESULT_OK
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the protocol and register screens, matched in onActivityResult to advance
     * the registration chain.
     */
    private static final int protocol = 1001;
    private static final int register = 1002;

    private EditText etNumber;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        initTileView("登录");
        etNumber = (EditText) findViewById(R.id.et_number);
        etPassword = (EditText) findViewById(R.id.et_password);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        TextView tvFindPass = (TextView) findViewById(R.id.tv_find_pass);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvFindPass.setOnClickListener(this);
        // Prefills the number saved by the last successful login or password reset lookup.
        etNumber.setText(SharedPreUtil.read("telphone"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                hideSoftInput();
                login();
                break;
            case R.id.tv_register:
                // 先阅读用户协议，同意后注册
                startActivityForResult(new Intent(LoginActivity.this, ProtocolActivity.class), protocol);
                break;
            case R.id.tv_find_pass:
                startActivity(new Intent(LoginActivity.this, FindPassActivity.class));
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        final String mobile = etNumber.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (mobile.equals("") || password.equals("")) {
            makeToast("请输入手机号和密码");
            return;
        }
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("TelPhone", mobile));
        params.add(new WebParam("PassWord", password));

        showDialog("正在登录...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, Constants.login,
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        try {
                            JSONObject json = new JSONObject(result);
                            // The reply is a JSON object whose result flag picks the branch. Its
                            // message holds the user info object on success and an error text on
                            // failure.
                            if (json.getBoolean("result")) {
                                SharedPreUtil.saveUserInfo(json.getJSONObject("message"));
                                SharedPreUtil.save("logined", "1");
                                SharedPreUtil.save("telphone", mobile);
                                SharedPreUtil.save("passWord", password);
                                new LoginUnit().MessageLoginMyUser();
                                makeToast("登录成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                String message = json.optString("message");
                                // optString gives "" when message is absent, and an empty message
                                // falls back to the generic wrong-account text.
                                makeToastFailure(message.equals("") ? "账号或密码错误" : message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            makeToastFailure("登录失败");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        makeToastFailure("登录失败,请检查网络!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled protocol or registration screen ends the chain here without any change.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == protocol) {
            startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), register);
        } else if (requestCode == register) {
            // 注册后已登录
            setResult(RESULT_OK);
            finish();
        }
    }
}
