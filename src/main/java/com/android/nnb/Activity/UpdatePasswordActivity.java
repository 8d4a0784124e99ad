/*
 * Changes the password. The old password is checked against the locally saved copy, and the new
 * one is sent to the updatePassWord web method together with the saved phone number. On a "true"
 * reply, the local copy is replaced and the screen closes. A link opens FindPassActivity; if that
 * returns RESULT_OK, this screen also closes with RESULT_OK.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class UpdatePasswordActivity extends BaseActivity {


    @BindView(R.id.et_jpassword)
    EditText etJpassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_sure)
    EditText etPasswordSure;
    @BindView(R.id.tv_find_pass)
    TextView tvFindPass;
    @BindView(R.id.btn_update)
    Button btnUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTileView("\u4fee\u6539\u5bc6\u7801");
    }

    /**
     * Both bound views share this handler, which switches on the clicked view's id.
     */
    @OnClick({R.id.btn_update, R.id.tv_find_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                update();
                break;
            case R.id.tv_find_pass:
                // Request code 1001 is the one onActivityResult checks.
                startActivityForResult(new Intent(UpdatePasswordActivity.this,FindPassActivity.class),1001);
                break;
        }
    }

    /**
     * Checks run in order: any empty field, then mismatched new passwords, then the wrong old
     * password. The first failure shows a toast and returns before any request is made. Inputs are
     * trimmed, so a field holding only spaces counts as empty.
     */
    private void update() {
        String jpassWord = etJpassword.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        String passwordSure = etPasswordSure.getText().toString().trim();
        if (jpassWord.equals("") || password.equals("") || passwordSure.equals("")) {
            makeToast("\u8bf7\u586b\u5199\u5bc6\u7801");
            return;
        }
        if (!password.equals(passwordSure)) {
            makeToast("\u4e24\u6b21\u5bc6\u7801\u586b\u5199\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u586b\u5199");
            return;
        }
        // The old password is verified only against the value stored under passWord, not by the
        // server.
        if (!SharedPreUtil.read("passWord").equals(jpassWord)) {
            makeToast("\u65e7\u5bc6\u7801\u9519\u8bef,\u8bf7\u91cd\u65b0\u586b\u5199");
            return;
        }
        showDialog("\u6b63\u5728\u4fee\u6539...");
        List<WebParam> momotParams = new ArrayList<>();
        momotParams.add(new WebParam("telphone", SharedPreUtil.read("telphone")));
        momotParams.add(new WebParam("newpwd", password));

        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far,"updatePassWord",
                momotParams, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        // Only the exact reply "true" counts as success, and only then is the
                        // saved password replaced and the screen finished.
                        if (result.equals("true")){
                            makeToast("\u5df2\u4fee\u6539!");
                            SharedPreUtil.save("passWord",password);
                            finish();
                        }else {
                            makeToastFailure("\u4fee\u6539\u5931\u8d25!");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        makeToastFailure("\u4fee\u6539\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc!");
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closing with RESULT_OK passes the recovery result on to whatever started this screen.
        if (resultCode ==  RESULT_OK && requestCode == 1001){
            setResult(RESULT_OK);
            finish();
        }
    }
}
