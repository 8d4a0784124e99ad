/*
 * Resets a password in two steps. The send-code tap checks that the number has 11 characters,
 * starts a 60-second countdown that keeps the button disabled, and asks SendCode to deliver a code
 * generated here. The update tap checks the form against the number and code kept from that send,
 * then asks updatePassWord to set the new password. On success, the saved password is replaced
 * only when the number is the one stored at login, and the screen finishes with RESULT_OK.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StrUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码：手机验证码验证后设置新密码
 */
public class FindPassActivity extends BaseActivity {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_sure)
    EditText etPasswordSure;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;
    @BindView(R.id.btn_update)
    Button btnUpdate;

    /**
     * Number and code from the last send, which checkInput compares against. code stays 0 until a
     * send, but mobile stays "", so a non-empty typed number never matches it and update cannot
     * pass before a send.
     */
    private String mobile = "";
    private int code;

    /**
     * Counts 60 s in 1 s ticks, and each tick shows the whole seconds left. For example, 42500 ms
     * shows 42秒后重试, while a tick under one second keeps the previous text.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {
            long times = millisUntilFinished / 1000;
            if (times != 0) {
                btnSendCode.setText(times + "秒后重试");
            }
            // The button is disabled on every tick, so repeat taps cannot restart the countdown
            // until onFinish enables it again.
            btnSendCode.setEnabled(false);
        }

        public void onFinish() {
            btnSendCode.setEnabled(true);
            btnSendCode.setText("重新获取");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        ButterKnife.bind(this);
        initTileView("找回密码");
    }

    @OnClick({R.id.btn_send_code, R.id.btn_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_code:
                // Only the length is checked here, not the digits.
                if (etNumber.getText().toString().trim().length() != 11) {
                    makeToast("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request and is not reset when sending fails, so
                // a failed send still waits out the minute.
                timer.start();
                sendCode();
                break;
            case R.id.btn_update:
                if (checkInput()) {
                    update();
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        mobile = etNumber.getText().toString().trim();
        // Each send replaces the previous code, so only the latest code passes checkInput.
        code = StrUtil.getCode();
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("telphone", mobile));
        params.add(new WebParam("code", String.valueOf(code)));
        params.add(new WebParam("type", 2));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, Constants.SendCode, params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String tag, String result) {
                // Only a reply of exactly "true" counts as sent; any other text shows the failure
                // toast.
                if (result.equals("true")) {
                    makeToastLong("验证码已发送");
                } else {
                    makeToastLong("验证码发送失败");
                }
            }

            @Override
            public void webserviceCallFailed(String tag, String result) {
                makeToastLong("验证码发送失败");
            }
        });
    }

    /**
     * 验证输入信息
     */
    private boolean checkInput() {
        String mobile = etNumber.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String passwordSure = etPasswordSure.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The checks run in this order and the first one that fails shows its toast. The two
        // passwords are compared last, after trimming.
        if (mobile.equals("") || password.equals("") || passwordSure.equals("")) {
            makeToast("请填写手机号和密码");
            return false;
        } else if (code.equals("")) {
            makeToast("请输入验证码");
            return false;
        } else if (!code.equals(String.valueOf(this.code))) {
            makeToast("验证码错误");
            return false;
        } else if (!mobile.equals(this.mobile)) {
            makeToast("手机号与验证不匹配");
            return false;
        } else if (!password.equals(passwordSure)) {
            makeToast("两次输入密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 设置新密码
     */
    private void update() {
        final String password = etPassword.getText().toString().trim();
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("telphone", mobile));
        params.add(new WebParam("newpwd", password));
        showDialog("正在修改...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, Constants.updatePassWord,
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        if (result.equals("true")) {
                            // The stored password is replaced only for the account saved under
                            // telphone, so resetting a different number leaves the saved login
                            // untouched.
                            if (mobile.equals(SharedPreUtil.read("telphone"))) {
                                SharedPreUtil.save("passWord", password);
                            }
                            makeToast("已修改!");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            makeToastFailure("修改失败!");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        makeToastFailure("修改失败,请检查网络!");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from running after the screen is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
