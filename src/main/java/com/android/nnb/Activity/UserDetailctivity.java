/*
 * Shows the signed-in user's profile and lets the user edit it and save it back to the server.
 * Starting values come from SharedPreUtil, and each edit callback updates the screen and sets
 * hasUpdate. A cropped head image sets uploadHead. Saving uploads the head image first on a
 * background thread. The handler then runs update(), which posts the text fields as JSON to the
 * web service, copies them back into SharedPreUtil when the reply is "true", and finishes with
 * RESULT_OK. A logout row clears the stored session and closes the screen.
 */
package com.android.nnb.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.android.nnb.Activity.util.RegionPopWindow;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.jmessage.LoginUnit;
import com.android.nnb.photo.TakePhoto;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.BitmapHandle;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Two flags hold the pending changes: uploadHead is set when a crop returns, and hasUpdate is set
 * by the edit callbacks. The save button reads them in that order.
 */
public class UserDetailctivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_company_address)
    TextView tvCompanyAddress;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.ll_Farmer)
    LinearLayout llFarmer;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.ll_login_out)
    LinearLayout llLoginOut;

    AlertDialogUtil alertDialogUtil;
    TakePhoto takePhoto;
    DateTimeTool dateTimeTool;
    Dialog myDialog;
    /**
     * Fixed external-storage path that the crop activity writes to. Whether this file exists
     * decides whether showHeadImg shows a new head and whether uploadImg uploads anything.
     */
    String cropFilePath;
    boolean uploadHead = false;
    boolean hasUpdate = false;
    String userType;
    /**
     * Region parts start from SharedPreUtil and may be replaced by the region picker. update()
     * sends them exactly as held here, and the province is never sent.
     */
    String province, city, country, Township, Village;
    RegionPopWindow regionPopWindow;
    /**
     * The field is initialised while the activity is constructed on the main thread, so the
     * handler runs messages posted from the upload thread on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                // Clearing uploadHead stops a later save from uploading the same image again. If
                // text edits are pending they are saved next, and update() shows its own progress
                // dialog because the dialog was dismissed above.
                case uploadTrue://头像上传成功
                    uploadHead = false;
                    if (hasUpdate){
                        update();
                    }else {
                        makeToast("已修改");
                        setResult(RESULT_OK);
                        dismissDialog();
                        finish();
                    }
                    break;
                case uploadFalse:
                    makeToastLong("修改失败");
                    dismissDialog();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        initTileView("个人资料");
        // Every pick reuses this single path, which is why the cached-image settings are turned
        // off wherever it is loaded.
        cropFilePath = Environment.getExternalStorageDirectory()
                .toString() + File.separator + "Crop.head";
        alertDialogUtil = new AlertDialogUtil(this);
        takePhoto = new TakePhoto(this);
        dateTimeTool = new DateTimeTool(this);
        regionPopWindow = new RegionPopWindow(this);

        // The equals calls below need these reads to return non-null strings.
        userType = SharedPreUtil.read("nUserType");
        province = SharedPreUtil.read("Province");
        city = SharedPreUtil.read("city");
        country = SharedPreUtil.read("country");
        Township = SharedPreUtil.read("Township");
        Village = SharedPreUtil.read("Village");
        // With the memory cache skipped and disk caching off, Glide fetches the image from the URL
        // each time, so a new image at the same URL is shown.
        Glide.with(this)
                .load(SharedPreUtil.read("headUrl"))
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);

        tvUsername.setText(SharedPreUtil.read("userName"));
        // Only "2" shows 女. Any other stored value, including an empty one, shows 男.
        String sex = SharedPreUtil.read("Sex").equals("2")?"女":"男";
        tvSex.setText(sex);
        tvBirth.setText(SharedPreUtil.read("Birthday"));
        tvCompanyAddress.setText(SharedPreUtil.read("companyAddress"));
        tvTel.setText(SharedPreUtil.read("telphone"));
        String address = city + country + Township + Village;
        // Example: city, country, Township and Village all empty gives "", so the province alone
        // is shown.
        etAddress.setText(address.equals("") ? province : address);
        // userType "3" shows the company rows and every other value shows the farmer rows.
        // update() uses the same test to choose which fields to send.
        if (userType.equals("3")) {
            llCompany.setVisibility(View.VISIBLE);
            llFarmer.setVisibility(View.GONE);
        } else {
            llCompany.setVisibility(View.GONE);
            llFarmer.setVisibility(View.VISIBLE);
        }
        if (SharedPreUtil.read("logined").equals("1")){
            llLoginOut.setVisibility(View.VISIBLE);
        }else {
            llLoginOut.setVisibility(View.GONE);
        }

    }

    /**
     * An upload takes precedence because its handler chains into update(). If neither flag is set,
     * tapping save does nothing.
     */
    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        if (uploadHead){
            showDialog("正在修改...");
            uploadImg();
        }else if (hasUpdate){
            showDialog("正在修改...");
            update();
        }
    }

    @OnClick({R.id.iv_head, R.id.iv_go_head
            ,R.id.tv_username, R.id.et_address, R.id.tv_sex, R.id.tv_birth,
            R.id.tv_company_address
            ,R.id.iv_username, R.id.iv_address, R.id.iv_sex, R.id.iv_birth,
            R.id.iv_company_address,R.id.ll_login_out
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_head://上传头像
            case R.id.iv_head:
                // The picked photo comes back to onActivityResult with request code 1001.
                takePhoto.select();
                break;
            case R.id.iv_username:
            case R.id.tv_username://编辑用户姓名
                alertDialogUtil.showNameDialogCanBack("输入用户名", new ResultBack() {
                    @Override
                    public void onResultBack(Object obj) {
                        // An empty name is ignored and leaves hasUpdate unchanged.
                        if (!obj.toString().equals("")) {
                            tvUsername.setText(obj.toString());
                            hasUpdate = true;
                        }
                    }
                });
                break;
            case R.id.iv_address:
            case R.id.et_address://编辑用户地址
                // userType "1" passes tag "1" to the picker, and every other type passes "0".
                String tag = (userType.equals("1")) ? "1" : "0";
                regionPopWindow.showPopupWindow(tag, new ResultBack() {
                    @Override
                    public void onResultBack(Object obj) {
                        hasUpdate = true;
                        // Only these four parts are copied from the popup. The province kept in
                        // this activity stays as it was read at startup.
                        city = regionPopWindow.city;
                        country = regionPopWindow.country;
                        Township = regionPopWindow.Township;
                        Village = regionPopWindow.Village;

                        etAddress.setText(regionPopWindow.city + regionPopWindow.country
                                + regionPopWindow.Township + regionPopWindow.Village);
                    }
                });
                break;
            case R.id.iv_sex:
            case R.id.tv_sex://编辑用户性别
                selectSex();
                break;
            case R.id.iv_birth:
            case R.id.tv_birth://编辑用户生日
                // The current birthday text is passed to the picker as its starting value.
                dateTimeTool.showTimePickerView(tvBirth.getText().toString(), new ResultBack() {
                    @Override
                    public void onResultBack(Object obj) {
                        hasUpdate = true;
                        tvBirth.setText(obj.toString());
                    }
                });
                break;
            case R.id.iv_company_address:
            case R.id.tv_company_address://企业地址
                alertDialogUtil.showNameDialogCanBack("输入企业地址", new ResultBack() {
                    @Override
                    public void onResultBack(Object obj) {
                        // hasUpdate is set before the empty check, so an empty entry still marks
                        // the form as changed but keeps the old text.
                        hasUpdate = true;
                        if (obj.toString().equals("")) {
                            return;
                        }
                        tvCompanyAddress.setText(obj.toString());
                    }
                });
                break;
            case R.id.ll_login_out://退出登录
                showAlertDialog("确定退出登录?", "退出", R.color.base_color, new PositiveButtonClick() {
                    @Override
                    public void onClick() {
                        // Stored session data is cleared and RESULT_OK is set before the messaging
                        // logout and finish, so the caller can react to the sign-out.
                        SharedPreUtil.loginOut();
                        setResult(RESULT_OK);
                        JMessageClient.logout();
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked photo is passed on to the crop step. When the crop returns, uploadHead is set
        // without checking for the file, and showHeadImg and uploadImg each check for it
        // themselves.
        if (requestCode == 1001) {//选择照片后
            String path = takePhoto.getPhotoPath(data);
            handPhoto(path);
        } else if (requestCode == REQUEST_CODE_CROP) {//裁剪后
            uploadHead=true;
            showHeadImg();//显示裁剪后的头像
        }
    }

    /*打开裁剪编辑框*/
    private void handPhoto(String tempPath) {
        File file = new File(tempPath);
        // An empty path or a missing file ends the method without starting a crop.
        if (tempPath.equals("") || !file.exists()) {
            return;
        }
        try {
            //删除旧的裁剪文件
            File outPath = new File(cropFilePath);
            // A leftover crop file would pass the existence checks in showHeadImg and uploadImg,
            // so it is removed before a new crop starts.
            if (outPath.exists()) {
                outPath.delete();
            }
            Intent intent = BitmapHandle.getCropIntent(
                    this,
                    file,
                    outPath,
                    150,
                    150);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        } catch (Exception e) {
            makeToastLong("设备不支持照片裁剪");
            e.printStackTrace();
        }
    }


    /**
     * uploadTrue and uploadFalse are only used as handler message codes, while REQUEST_CODE_CROP
     * is only compared with activity request codes.
     */
    public static final int REQUEST_CODE_CROP = 3002; //裁剪
    private static final int uploadTrue = 3001;
    public static final int uploadFalse = 3002;

    /**
     * 上传图片
     */
    public void uploadImg() {
        // No crop file means there is nothing to upload, so the flag is cleared and any text
        // edits are saved.
        File outFile = new File(cropFilePath);
        if (!outFile.exists()) {
            uploadHead = false;
            dismissDialog();
            if (hasUpdate) {
                update();
            }
            return;
        }
        // The blocking HTTP post runs off the main thread, and its outcome returns only as a
        // handler message.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String userid = SharedPreUtil.read("userId");
                    int result = HttpClient.postHttpHeadImg(cropFilePath, userid);
                    // Only HTTP 200 counts as success, and any other status posts uploadFalse. An
                    // exception also posts uploadFalse.
                    if (result == 200) {
                        handler.sendEmptyMessage(uploadTrue);
                    } else {
                        handler.sendEmptyMessage(uploadFalse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(uploadFalse);
                }
            }
        }).start();

    }

    private void showHeadImg() {
        // Nothing changes on screen when no crop file was written.
        File file = new File(cropFilePath);
        if (file.exists()) {
            Glide.with(this)
                    .load(cropFilePath)
                    .placeholder(R.mipmap.icon_user_head)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHead);
        }
    }

    /**
     * Builds one strJSON parameter. Name and the region parts are always included, then
     * companyAddress for userType "3", otherwise Sex and Birthday. Example: showing 女 sends Sex
     * "2".
     */
    private void update() {
        List<WebParam> list = new ArrayList<>();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId",  SharedPreUtil.read("userId"));
            jsonObject.put("Name", tvUsername.getText().toString().trim());
            // org.json drops a key whose value is put as null, so a null region part leaves City
            // or its siblings out of the JSON.
            jsonObject.put("City", city);
            jsonObject.put("Country", country);
            jsonObject.put("Township", Township);
            jsonObject.put("Village", Village);
            if (userType.equals("3")) {
                jsonObject.put("companyAddress", tvCompanyAddress.getText().toString().trim());
            } else {
                jsonObject.put("Sex", tvSex.getText().toString().equals("男") ? "1" : "2");
                jsonObject.put("Birthday", tvBirth.getText().toString());
            }

            list.add(new WebParam("strJSON", jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        showDialog("正在修改...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "updateUserInfo", list, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        try {
                            // Only the exact reply "true" counts as success. The values are copied
                            // back from the sent JSON rather than from the views, so SharedPreUtil
                            // matches what the server received.
                            if (result.equals("true")) {
                                setResult(RESULT_OK);
                                SharedPreUtil.save("userName",jsonObject.getString("Name"));
                                // These has checks follow the branches above: companyAddress
                                // exists only for type "3", and Sex and Birthday only for the
                                // other types.
                                if (jsonObject.has("City")) {
                                    SharedPreUtil.save("city",jsonObject.getString("City"));
                                    SharedPreUtil.save("country",jsonObject.getString("Country"));
                                    SharedPreUtil.save("Township",jsonObject.getString("Township"));
                                    SharedPreUtil.save("Village",jsonObject.getString("Village"));
                                }
                                if (jsonObject.has("companyAddress")) {
                                    SharedPreUtil.save("companyAddress",jsonObject.getString("companyAddress"));
                                }
                                if (jsonObject.has("Sex")) {
                                    SharedPreUtil.save("Sex",jsonObject.getString("Sex"));
                                    SharedPreUtil.save("Birthday",jsonObject.getString("Birthday"));
                                }
                                makeToast("已修改");
                                finish();
                                LoginUnit loginUnit = new LoginUnit();
                                loginUnit.MessageLoginMyUser();
                            } else {
                                makeToastFailure("修改失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String errorMassage) {
                        dismissDialog();
                        makeToastFailure ("修改失败,请检查网络!");
                    }
                });
    }

    /**
     * The dialog is built on first use and then reused. Both options set the sex text and mark the
     * form as changed.
     */
    public void selectSex() {
        if (myDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_select_dialog_photo, null);
            //借用选择照片的对话框布局，两项分别作为男、女
            TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
            tv_camera.setText("男");
            TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
            tv_photo.setText("女");
            tv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvSex.setText("男");
                    hasUpdate = true;
                    myDialog.dismiss();
                }
            });
            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvSex.setText("女");
                    hasUpdate = true;
                    myDialog.dismiss();
                }
            });
            AlertDialog.Builder dialog_menu = new AlertDialog.Builder(this);
            dialog_menu.setView(view);
            myDialog = dialog_menu.create();
        }
        myDialog.show();
    }
}
