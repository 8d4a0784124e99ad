/*
 * Scans QR codes, either live with the camera or from an image picked from the gallery, and routes
 * each result. A JSON payload whose salt equals a fixed marker starts a login: users not logged in
 * are sent to LoginActivity, and logged-in users are checked with the server and, if allowed,
 * forwarded to QrCodeLoginActivity with the payload's GUID. Text that is not JSON is opened as a
 * link when some activity can handle it, and anything else is shown in a dialog. The camera starts
 * in onStart and stops after every scan, so each branch that wants to keep scanning calls
 * startSpotAndShowRect.
 */
package com.android.nnb.Activity.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StatusBarCompat;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeActivity extends BaseActivity implements QRCodeView.Delegate{

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    private QRCodeView mQRCodeView;
    private String TAG = "二维码";
    /**
     * Request code used when starting QrCodeLoginActivity.
     */
    private int QrCodeLoginCode = 11203;

    @BindView(R.id.img_tu)
    ImageView imgTu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBar(this);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
    }

    @OnClick({R.id.rl_back,R.id.img_tu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                mQRCodeView.stopCamera();
                // The camera is stopped and the scanner released before leaving by the back
                // button.
                mQRCodeView.onDestroy();
                finish();
                break;

            case R.id.img_tu:
                // 打开手机中的相册
                Intent innerIntent = new Intent(Intent.ACTION_PICK);
                String IMAGE_UNSPECIFIED = "image/*";
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                // The picked image comes back in onActivityResult under Take_Photo_CODE.
                this.startActivityForResult(innerIntent, Take_Photo_CODE);
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String s) {
        vibrate();
        // The camera stops on every result; scanning resumes only through startSpotAndShowRect in
        // the branches below or when onStart runs again.
        mQRCodeView.stopCamera();
        if(!TextUtils.isEmpty(s)){
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A login code must carry a salt equal to the fixed marker; if it then has no
                // GUID, getString throws a JSONException and the text falls through to the link
                // branch below.
                if (jsonObject.has("salt")){
                    if(jsonObject.getString("salt").equals("NTBSMDL")){
                        ispermissions(jsonObject.getString("GUID"));
                    }else {
                        invalid("本文内容\n" + s);
                    }
                }else {
                    invalid("本文内容\n" + s);
                }
            }catch (JSONException e){
                // Text that does not parse as JSON is treated as a URI; a browser chooser opens
                // only when some activity resolves it, and scanning restarts behind it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(s);
                intent.setData(content_url);
                if (intent.resolveActivity(getPackageManager()) != null) {//可以接收
                    intent.resolveActivity(getPackageManager());
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    mQRCodeView.startSpotAndShowRect();
                }else {
                    invalid("本文内容\n" + s);
                }

                e.printStackTrace();
            }
        }else {
            invalid("链接无效");
        }


    }
    /**
     * The dialog cannot be cancelled, so its button is the only way scanning restarts from here.
     */
    private void invalid(String s){
        showSureDialogNotCancel(R.color.title, s, new PositiveButtonClick() {
            @Override
            public void onClick() {
                mQRCodeView.startSpotAndShowRect();
            }
        });
    }
    private void ispermissions(String guid) {
        // Users whose stored "logined" value is not "1" are sent to the login screen, and scanning
        // is not restarted on this path.
        if (!SharedPreUtil.read("logined").equals("1")) {
            Intent intent = new Intent(QrCodeActivity.this, LoginActivity.class);
            startActivityForResult(intent, loginCode);
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", SharedPreUtil.read("telphone"));
        AsyncHttpClientUtil.post("/UserManagement/UserService/getUserLoginAuth", requestParams, new
                JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        dismissDialog();
                        try {
                            // Only a Data string of "true" allows the login; this activity then
                            // finishes, so the confirmation screen does not return to the scanner.
                            // If Data cannot be read, the exception is swallowed and nothing else
                            // happens.
                            if (response.getString("Data").equals("true")) {
                                Intent intent = new Intent(QrCodeActivity.this, QrCodeLoginActivity.class);
                                intent.putExtra("guid",guid);
                                startActivityForResult(intent, QrCodeLoginCode);
                                overridePendingTransition(R.anim.album_bottom_in, R.anim.album_bottom_silent);
                                finish();
                            } else {
                                invalid("无权限登录");

                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dismissDialog();
                        // A network failure shows a toast and resumes scanning.
                        makeToastLongFailure("网络服务异常");
                        mQRCodeView.startSpotAndShowRect();
                    }
                });
    }

    /**
     * Request code for the gallery pick started from the image icon.
     */
    public int Take_Photo_CODE = 1001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == Take_Photo_CODE) {
                try {
                    // 获取选中图片的路径
                    Uri selectedImage = data.getData();
                    // The picked image's content URI is turned into a file path through the DATA
                    // column; any failure, such as missing data or an empty cursor, is caught and
                    // logged.
                    String[] filePathColumns = { MediaStore.Images.Media.DATA };
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String picturePath = c.getString(columnIndex);
                    File f = new File(picturePath);

                    if (f.exists())
                    {
                        // An image is decoded only when the resolved path points to an existing
                        // file.
                        mQRCodeView.decodeQRCode(picturePath);
                    }
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "无相机权限,打开相机出错");
        // A camera open failure asks for the CAMERA permission under REQUEST_CODE_CAMERA; the
        // answer is handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(QrCodeActivity.this,
                new String[]{Manifest.permission.CAMERA },
                REQUEST_CODE_CAMERA);
        Log.e(TAG, "扫码:07");


    }

    private static final int REQUEST_CODE_CAMERA = 999;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera is restarted after the permission request only when it was granted.
        if (requestCode == REQUEST_CODE_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mQRCodeView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
            mQRCodeView.startSpot();        // 开始识别
        }
    }
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }
    @Override
    protected void onStart() {
        super.onStart();
        // 打开后置摄像头开始预览，但是并未开始识别
        mQRCodeView.startCamera();
        // 显示扫描框，并开始识别
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner before the base class tears the activity down.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 100 ms vibration marks a finished scan.
        vibrator.vibrate(100);
    }
}
