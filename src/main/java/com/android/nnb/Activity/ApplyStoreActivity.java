/*
 * Lets the signed-in user apply for a store certification and shows the state of an earlier
 * application. onCreate gives storeEntity fresh GUIDs, reads the StoreType and Type extras, then
 * asks the web service for the user's status. The reply shows the empty form, a pending or
 * approved panel, or a rejected panel whose saved data setOldData puts back into the form. On
 * submit, bindValue checks the fields into storeEntity; a local cover photo is uploaded on a
 * worker thread and the handler calls UpApplyBusiness after a 200, while a cover already held as
 * an "http" URL goes straight to UpApplyBusiness.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.nnb.Activity.util.RegionPopWindow;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.ApplyStore;
import com.android.nnb.entity.Location;
import com.android.nnb.entity.StoreEntity;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.TakePhoto;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so one onClick switch handles every view registered in
 * initView.
 */
public class ApplyStoreActivity extends BaseActivity implements View.OnClickListener {
    public EditText store_name, et_type, et_region, Address, et_tel, et_introduce;
    public RelativeLayout rl_zhichao, rl_images, iv_deletes, rl_image, rl_add, iv_delete, view_result;
    public ImageView image, imag_zhizhao, iv_Address, iv_status;
    public Button btn_apply_agin;
    public RegionPopWindow regionPopWindow;
    public TextView tv_time, tv_reson, tv_status;
    public LinearLayout ll_info;
    public ScrollView view_content;
    /**
     * Holds the application being built: form values, cover path or URL, GUIDs and X/Y; for a
     * rejected application getApplicationStatus overwrites it field by field with the server's
     * data.
     */
    public StoreEntity storeEntity = new StoreEntity();
    private TakePhoto takePhoto;
    /**
     * Certification type from the launching Intent, prefilled into et_type and shown in the
     * approved text; getStringExtra yields null when the extra is absent, replacing the ""
     * default.
     */
    public String StoreType = "";
    /**
     * Sent as the Type parameter of getApplicationStatus.
     */
    public String Type;
    public AlertDialogUtil alertDialogUtil;
    /**
     * Location chosen on the address screen (request 33); once set, its lng/lat replace
     * storeEntity.X/Y in UpApplyBusiness.
     */
    private Location LocationEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_store);
        // Fresh GUIDs for a new application; StoreGUID also becomes the RecordID of the uploaded
        // cover photo, tying the image to the record sent later. A rejected application replaces
        // both with the server's GUIDs.
        storeEntity.StoreGUID = UUID.randomUUID().toString();
        storeEntity.ServiceGUID = UUID.randomUUID().toString();
        StoreType = getIntent().getStringExtra("StoreType");
        Type = getIntent().getStringExtra("Type");
        initView();
        // Runs after initView because its callback shows and hides the views looked up there.
        getApplicationStatus();
    }

    private void initView() {
        initTileView("认证社会化组织");
        takePhoto = new TakePhoto(this);
        alertDialogUtil = new AlertDialogUtil(this);
        store_name = (EditText) findViewById(R.id.store_name);
        et_type = (EditText) findViewById(R.id.et_type);
        et_region = (EditText) findViewById(R.id.et_region);
        Address = (EditText) findViewById(R.id.Address);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        rl_zhichao = (RelativeLayout) findViewById(R.id.rl_zhichao);
        rl_images = (RelativeLayout) findViewById(R.id.rl_images);
        iv_deletes = (RelativeLayout) findViewById(R.id.iv_deletes);
        iv_Address = (ImageView) findViewById(R.id.iv_Address);
        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        image = (ImageView) findViewById(R.id.image);
        imag_zhizhao = (ImageView) findViewById(R.id.imag_zhizhao);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        iv_delete = (RelativeLayout) findViewById(R.id.iv_delete);
        view_result = (RelativeLayout) findViewById(R.id.view_result);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        tv_reson = (TextView) findViewById(R.id.tv_reson);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        btn_apply_agin = (Button) findViewById(R.id.btn_apply_agin);
        view_content = (ScrollView) findViewById(R.id.view_content);
        findViewById(R.id.btn_apply).setOnClickListener(this);
        btn_apply_agin.setOnClickListener(this);
        et_type.setOnClickListener(this);
        et_region.setOnClickListener(this);
        Address.setOnClickListener(this);
        iv_Address.setOnClickListener(this);
        image.setOnClickListener(this);
        imag_zhizhao.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        // Image previews start hidden; addImg makes rl_image visible once a cover photo exists.
        rl_image.setVisibility(View.GONE);
        rl_images.setVisibility(View.GONE);
        et_type.setText(StoreType);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                // bindValue shows its own toast on failure, so nothing more happens here when it
                // returns false.
                if (bindValue()) {
                    showDialog("正在申请...");
                    // A missing cover photo stops the submission; the dialog just opened is closed
                    // again before the toast.
                    if (storeEntity.CoverImg.equals("")) {
                        dismissDialog();
                        makeToast("请拍摄门店照片！");
                        return;
                    }
                    // An "http" cover comes from a rejected application loaded in
                    // getApplicationStatus, so it is not uploaded again.
                    if (!storeEntity.CoverImg.startsWith("http")) {//表示时本地文件，先提交数据
                        submitImg();
                    } else {//已经提交过了，直接调用最终接口
                        UpApplyBusiness();
                    }
                }
                break;
            case R.id.btn_apply_agin:
                // Reopens the form with the rejected application's data held in storeEntity.
                setOldData();
                break;
            case R.id.et_region:
                getRegion();
                break;
            case R.id.iv_Address:
            case R.id.Address:
                Intent it = new Intent();
                it.setClass(ApplyStoreActivity.this, WebViewAddressActivity.class);
                // Request code 33 is matched in onActivityResult to read the chosen Location.
                startActivityForResult(it, 33);
                break;
            case R.id.iv_delete:
                delete();
                break;
            case R.id.iv_deletes:
                deletes();
                break;
            case R.id.rl_add:
                // onActivityResult treats a result with request code 1001 as the new cover photo.
                takePhoto.select();
                break;
            case R.id.rl_zhichao:
                takePhoto.select();
                break;
            case R.id.image:
                // ShowPhotoActivity gets a one-item list with the cover path or URL and opens it
                // at position 0.
                ArrayList list = new ArrayList();
                list.add(storeEntity.CoverImg);
                Intent it5 = new Intent(ApplyStoreActivity.this, ShowPhotoActivity.class);
                it5.putExtra("currentPosition", 0);
                Bundle bund5 = new Bundle();
                bund5.putSerializable("list", list);
                it5.putExtras(bund5);
                startActivity(it5);
                break;
            case R.id.imag_zhizhao:
                ArrayList list2 = new ArrayList();
                list2.add(storeEntity.ZhiZhaoImge);
                Intent it6 = new Intent(ApplyStoreActivity.this, ShowPhotoActivity.class);
                it6.putExtra("currentPosition", 0);
                Bundle bund6 = new Bundle();
                bund6.putSerializable("list", list2);
                it6.putExtras(bund6);
                startActivity(it6);
                break;
        }
    }

    /**
     * Refills the form from storeEntity after a rejection, showing the form and submit button and
     * hiding the result panel. Region text is City then County with no separator, e.g. "A" and "B"
     * give "AB". The cover preview is shown when CoverImg has a value and cleared otherwise.
     */
    private void setOldData() {
        findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
        store_name = (EditText) findViewById(R.id.store_name);
        et_type = (EditText) findViewById(R.id.et_type);
        et_region = (EditText) findViewById(R.id.et_region);
        Address = (EditText) findViewById(R.id.Address);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        et_region.setText(storeEntity.City + storeEntity.County);
        view_content.setVisibility(View.VISIBLE);
        view_result.setVisibility(View.GONE);
        store_name.setText(storeEntity.StoresName);
        et_tel.setText(storeEntity.Telphone);
        et_introduce.setText(storeEntity.Contents);
        et_type.setText(storeEntity.StoreType);
        Address.setText(storeEntity.Address);
        if (storeEntity.CoverImg.equals("")) {
            delete();
        } else {
            addImg();
        }
        if (storeEntity.CoverImg.equals("")) {
            delete();
        } else {
            addImg();
        }
    }

    /**
     * 将文件提交到服务器
     */
    private void submitImg() {
        showDialog("正在申请...");
        // The upload runs off the main thread because Android forbids network calls there; the
        // outcome returns to handler as message 1001 (HTTP 200) or 1002 (any other code).
        new Thread(new Runnable() {
            public void run() {
                try {
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.RecordID = storeEntity.StoreGUID;
                    mediaEntity.phototime = dfTime.format(new Date());
                    mediaEntity.filelastname = "png";
                    // Posts the file at CoverImg with its metadata; the returned int is compared
                    // with HTTP 200.
                    int i = HttpClient.postHttpFarming(Constants.HTTP_PHOTO_ADDRESS_Stores, storeEntity.CoverImg, mediaEntity);
                    if (i == 200) {
                        handler.sendEmptyMessage(1001);
                    } else {
                        handler.sendEmptyMessage(1002);
                    }
                } catch (Exception e) {
                    // An exception sends no message, so neither handler branch runs.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Validates the form and copies it into storeEntity, returning false after a toast on any
     * failure. Name, type, region, address and phone must be non-blank after trimming; the
     * introduction is optional.
     */
    private boolean bindValue() {
        if (store_name.getText().toString().trim().equals("") || et_type.getText().toString().trim().equals("") || et_region.getText().toString().trim().equals("") || Address.getText().toString().trim().equals("") || et_tel.getText().toString().trim().equals("")) {
            makeToast("请填写必填信息");
            return false;
        }
        // Only length is checked, on the untrimmed text: "13800000000" has 11 characters and
        // passes, "1380000000" has 10 and fails, and any 11 characters pass.
        if (et_tel.getText().toString().length() != 11) {
            makeToast("电话格式不正确！");
            return false;
        }
        storeEntity.StoresName = store_name.getText().toString().trim();
        storeEntity.StoreType = et_type.getText().toString().trim();
        // Without the region popup, City and County keep their current values, which for a
        // rejected application are the server's.
        if (regionPopWindow != null) {
            storeEntity.City = regionPopWindow.city;
            storeEntity.County = regionPopWindow.country;
        }
        storeEntity.Address = Address.getText().toString().trim();
        storeEntity.Telphone = et_tel.getText().toString().trim();
        storeEntity.Contents = et_introduce.getText().toString().trim();
        return true;
    }

    /**
     * Glide accepts either a local path or a URL; the default icon shows until the image loads.
     */
    private void addImg() {
        Glide.with(this)
                .load(storeEntity.CoverImg)
                .placeholder(R.mipmap.icon_default)
                .into(image);
        rl_image.setVisibility(View.VISIBLE);
    }

    private void addImgs() {
        Glide.with(this)
                .load(storeEntity.ZhiZhaoImge)
                .placeholder(R.mipmap.icon_default)
                .into(imag_zhizhao);
        rl_image.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing CoverImg makes the next submit stop at the missing-photo toast until a new photo is
     * chosen.
     */
    private void delete() {
        storeEntity.CoverImg = "";
        Glide.with(this).load(R.mipmap.icon_default).into(image);
        rl_image.setVisibility(View.GONE);
    }

    private void deletes() {
        storeEntity.ZhiZhaoImge = "";
        Glide.with(this).load(R.mipmap.icon_default).into(imag_zhizhao);
        rl_image.setVisibility(View.GONE);
    }

    /**
     * None of the three result states shows view_content; only the "flase" reply and setOldData
     * make it visible.
     */
    private void auditIng() {
        view_result.setVisibility(View.VISIBLE);
        btn_apply_agin.setVisibility(View.GONE);
        ll_info.setVisibility(View.INVISIBLE);
        tv_status.setText("申请受理中");
        findViewById(R.id.btn_apply).setVisibility(View.GONE);
        Glide.with(this).load(R.mipmap.icon_wait).into(iv_status);
    }

    private void auditSuccess() {
        view_result.setVisibility(View.VISIBLE);
        btn_apply_agin.setVisibility(View.GONE);
        ll_info.setVisibility(View.INVISIBLE);
        tv_status.setText("您已认证" + StoreType);
        findViewById(R.id.btn_apply).setVisibility(View.GONE);
        Glide.with(this).load(R.mipmap.icon_complete_green).into(iv_status);
    }

    /**
     * Rejected state: shows approval time and reason plus the reapply button that leads to
     * setOldData.
     */
    private void auditFail(String time, String reson) {
        view_result.setVisibility(View.VISIBLE);
        btn_apply_agin.setVisibility(View.VISIBLE);
        ll_info.setVisibility(View.VISIBLE);
        tv_reson.setText(reson);
        tv_time.setText(time);
        tv_status.setText("申请未通过");
        findViewById(R.id.btn_apply).setVisibility(View.GONE);
        Glide.with(this).load(R.mipmap.icon_fail_red).into(iv_status);
    }

    /**
     * 判断所属门店群的申请状态
     */
    public void getApplicationStatus() {
        showDialog("正在加载...");
        // Asks for the status of this user's application of the given Type; the user id is read
        // from SharedPreUtil under "userId".
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("Type", Type));
        params.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "getApplicationStatus", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String flag, String result) {
                dismissDialog();
                try {
                    // This literal reply shows the empty form for a new application; any other
                    // reply is parsed as a JSON array.
                    if (result.equals("flase")) {
                        view_content.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Only the first element is read; an empty array or unparsable reply throws
                    // and ends in the toast below.
                    JSONArray temp = new JSONArray(result);
                    String json = temp.getJSONObject(0).toString();
                    ApplyStore applyStore = new Gson().fromJson(json, ApplyStore.class);
                    String ApplyState = applyStore.ApplyState;
                    // "0" shows the pending panel, "1" the approved panel, "2" the rejected panel;
                    // any other value leaves the screen unchanged.
                    if (ApplyState.equals("0")) auditIng();
                    if (ApplyState.equals("1")) auditSuccess();
                    if (ApplyState.equals("2")) {
                        // The server's GUIDs replace those from onCreate so a resubmission carries
                        // the same application ids; the server's ApplyType becomes StoreType.
                        storeEntity.StoreGUID = applyStore.StoreGUID;
                        storeEntity.ServiceGUID = applyStore.ServiceGUID;
                        storeEntity.StoresName = applyStore.StoresName;
                        storeEntity.StoreType = applyStore.ApplyType;
                        storeEntity.CoverImg = applyStore.CoverImg;
                        storeEntity.City = applyStore.City;
                        storeEntity.County = applyStore.County;
                        storeEntity.Address = applyStore.Address;
                        storeEntity.Telphone = applyStore.Telphone;
                        storeEntity.Contents = applyStore.Contents;
                        storeEntity.X = applyStore.X;
                        storeEntity.Y = applyStore.Y;
                        auditFail(applyStore.ApprovalTime, applyStore.ThroughWhy);
                    }
                } catch (Exception e) {
                    // Parse errors, including a null ApplyState, show the raw reply.
                    makeToast("网络异常 " + result);
                }
            }

            @Override
            public void webserviceCallFailed(String flag, String result) {
                dismissDialog();
                makeToast("网络异常 " + result);
            }
        });
    }


    /**
     * 获取省市区信息
     */
    public void getRegion() {
        // Created once and kept, so bindValue can read its last city and country.
        if (regionPopWindow == null) {
            regionPopWindow = new RegionPopWindow(this);
            regionPopWindow.setMaxLevel(2);
        }
        // Selection starts at "0"; the callback copies the chosen city and country into
        // storeEntity and the region field.
        regionPopWindow.showPopupWindow("0", new ResultBack() {
            @Override
            public void onResultBack(Object objs) {
                storeEntity.City = regionPopWindow.city;
                storeEntity.County = regionPopWindow.country;
                et_region.setText(regionPopWindow.city + regionPopWindow.country);
            }
        });
    }

    /**
     * UpApplyBusiness 最终接口
     */
    public void UpApplyBusiness() {
        // Builds the application as one JSON object sent as the strJson parameter; StoreType goes
        // under the key StoresType.
        JSONObject obj = new JSONObject();
        try {
            obj.put("StoreGUID", storeEntity.StoreGUID);
            obj.put("ServiceGUID", storeEntity.ServiceGUID);
            obj.put("StoresName", storeEntity.StoresName);
            obj.put("City", storeEntity.City);
            obj.put("County", storeEntity.County);
            obj.put("Address", storeEntity.Address);
            obj.put("UserID", SharedPreUtil.read("userId"));
            obj.put("Telphone", storeEntity.Telphone);
            obj.put("Contents", storeEntity.Contents);
            obj.put("StoresType", storeEntity.StoreType);
            // A location chosen on the address screen wins; otherwise the stored X/Y, set from the
            // server for a rejected application, are sent. X carries longitude and Y latitude.
            if (LocationEntity != null) {
                obj.put("X", LocationEntity.lng);
                obj.put("Y", LocationEntity.lat);
            } else {
                obj.put("X", storeEntity.X);
                obj.put("Y", storeEntity.Y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("strJson", obj.toString()));
        showDialog("正在申请...");
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "UpApplyBusiness", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String flag, String result) {
                dismissDialog();
                // Only the exact reply "true" counts as success and closes the screen; anything
                // else is shown in the failure toast.
                if (result.equals("true")) {
                    makeToastLong("申请成功,等待审核");
                    finish();
                } else {
                    makeToastFailure("申请失败" + result);
                }
            }

            @Override
            public void webserviceCallFailed(String flag, String result) {
                dismissDialog();
                makeToastFailure("申请失败" + result);
            }
        });
    }


    /**
     * Built in a field initializer on the main thread, so it uses the main Looper and runs
     * UpApplyBusiness there after the upload thread reports. Its 1001/1002 codes are separate from
     * request code 1001 in onActivityResult.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    UpApplyBusiness();
                    break;
                case 1002:
                    dismissDialog();
                    makeToast("申请失败");
                    break;
            }
            // Returning false lets Handler.handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is taken as a photo result without checking resultCode; takePhoto
        // resolves the path from data.
        if (requestCode == 1001) {
            storeEntity.CoverImg = takePhoto.getPhotoPath(data);
            addImg();
        }
        // Both codes must match, so a cancelled address screen leaves Address and LocationEntity
        // unchanged.
        if (requestCode == 33 && resultCode == WebViewAddressActivity.resultCode) {
            LocationEntity = (Location) data.getSerializableExtra("Location");
            Address.setText(LocationEntity.address);
        }
    }

}
