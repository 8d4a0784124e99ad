/*
 * Settings screen with rows for changing the password, checking for an app update, showing the
 * about page and logging out. Login state is read from the shared-preference key logined, where
 * "1" means logged in; otherwise the logout row and its separators are hidden and the password row
 * opens LoginActivity instead. Update checks run through ApkCheckUtil, which reports back by
 * posting messages to handler, whose codes drive the version, download and install dialogs.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.util.ApkCheckUtil;
import com.android.nnb.util.SharedPreUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ApkCheckUtil apkCheckUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }


    private void initView() {
        initTileView("设置");
        // handler is a field initializer, so it already exists when it is passed in here.
        apkCheckUtil = new ApkCheckUtil(this, handler);
        findViewById(R.id.ll_update_pass).setOnClickListener(this);
        findViewById(R.id.ll_update_version).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_login_out).setOnClickListener(this);

        // Any value other than "1" counts as logged out.
        if (!SharedPreUtil.read("logined").equals("1")) {
            findViewById(R.id.ll_login_out).setVisibility(View.GONE);
            findViewById(R.id.login_bottom).setVisibility(View.GONE);
            findViewById(R.id.login_top).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores a click that isDoubleClick flags as a repeat.
        if (isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_update_pass:
                if (!SharedPreUtil.read("logined").equals("1")) {
                    startActivityForResult(new Intent(this, LoginActivity.class), loginCode);
                    break;
                }
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.ll_update_version:
                showDialog("检查更新...");
                apkCheckUtil.check();
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_login_out:
                showAlertDialog("确定退出登录?", "退出", R.color.base_color, new PositiveButtonClick() {
                    @Override
                    public void onClick() {
                        // Local login data is cleared and RESULT_OK set before the JMessage logout
                        // and finish, so the caller learns the user has left.
                        SharedPreUtil.loginOut();
                        setResult(RESULT_OK);
                        JMessageClient.logout();
                        Log.d("JGMessage", "退出极光账户");
                        finish();
                    }
                });
                break;
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Every message closes the checking dialog first, progress updates included.
            dismissDialog();
            switch (msg.what) {
                case 1001://有新版本
                    // The message's obj is turned into text and passed on to the download dialog.
                    apkCheckUtil.showDownLoadDialog(msg.obj.toString());
                    break;
                case 1002://已是最新版本
                    showSureDialog("已是最新版本!");
                    break;
                case 2001://下载成功
                    dismissProgressDialog();
                    apkCheckUtil.installApk();
                    break;
                case 2002: //下载失败
                    dismissProgressDialog();
                    showSureDialog("下载失败!");
                    break;
                case 2003: //下载进度
                    // Progress arrives in obj and is parsed from its text form to an int.
                    int progress = Integer.parseInt(msg.obj.toString());
                    updateProgress(progress);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


}
