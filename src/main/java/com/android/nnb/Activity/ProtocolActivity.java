/*
 * Shows the user agreement. Tapping its button finishes with RESULT_OK; leaving any other way,
 * such as Back, gives the caller RESULT_CANCELED.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

/**
 * 用户协议：同意后返回RESULT_OK（登录界面据此打开注册）
 */
public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.btn_register)
    Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // Binding runs after setContentView, since the view lookup needs the layout in place.
        ButterKnife.bind(this);
        initTileView("用户协议");
    }

    @OnClick(R.id.btn_register)
    public void onViewClicked() {
        setResult(RESULT_OK);
        finish();
    }
}
