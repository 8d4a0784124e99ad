/*
 * Shows the about screen: the title, the installed version name read from the package manager, and
 * two tappable rows. One row opens the protocol screen. The other asks for confirmation and then
 * dials the number shown in that row.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.interfaces.PositiveButtonClick;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_code)
    TextView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // ButterKnife must run after setContentView, so that the views exist, and before initView,
        // which writes to tvCode.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTileView("关于宁农宝");
        tvCode.setText("版本" + getVersionName());
    }

    //获取当前版本号
    private String getVersionName() {
        // If the package lookup throws, this empty value is returned, and the label shows only the
        // prefix.
        String versionName = "";
        PackageInfo packageInfo = null;
        try {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            // Flags 0 asks for no extra package details, because only versionName is read.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @OnClick({R.id.tv_protocol, R.id.tv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                Intent intentProtocol = new Intent(AboutActivity.this, ProtocolActivity.class);
                startActivity(intentProtocol);
                break;
            case R.id.tv_call:
                // The number is taken from tvCall's text, trimmed, both for the prompt and again
                // when the call is placed. So the number dialed is whatever text that row holds.
                showAlertDialog("确定致电 " + tvCall.getText().toString().trim() + " ?", "确定", R.color.base_color,
                        new PositiveButtonClick() {
                            @Override
                            public void onClick() {
                                callPhone(tvCall.getText().toString().trim());
                            }
                        });
                break;
        }
    }
}
