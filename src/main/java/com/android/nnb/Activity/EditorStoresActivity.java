/*
 * Edits an existing store. The user fills in a form, any photos in the grid are uploaded first,
 * and then the fields are sent as one JSON string to a web service. onViewClicked starts this
 * flow: with photos it waits for uploadHandler to get the takeCamera message, and it submits only
 * when no photo failed. The address field opens WebViewAddressActivity for a result that supplies
 * the Location whose text and coordinates are sent; until a Location is picked, setModifyThestore
 * refuses to submit. The type extra decides which service method receives the data.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Location;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.PhotoMangerStores;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改店铺信息
 */

public class EditorStoresActivity extends BaseActivity {
    /**
     * StoresGuid is the store id read from the launching intent; it is given to the photo manager
     * and sent as StoreGUID.
     */
    public String StoresGuid;
    @BindView(R.id.StoresName)
    EditText StoresName;
    @BindView(R.id.StorePhone)
    EditText StorePhone;
    @BindView(R.id.Address)
    EditText Address;
    @BindView(R.id.UserName)
    EditText UserName;
    @BindView(R.id.Contents)
    EditText Contents;
    @BindView(R.id.btn_apply)
    Button btnApply;
    private Location LocationEntity;
    /**
     * A type of "2" sends the form to setfarmersThestore and any other value sends it to
     * setModifyThestore; type must not be null, because equals is called on it.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_org_fargment);
        ButterKnife.bind(this);
        StoresGuid = getIntent().getStringExtra("StoresGuid");
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        initTileView("修改店铺");
        gridView = (MyGridView) findViewById(R.id.grid_view);
        photoManger = new PhotoMangerStores(this);
        // takeCamera is passed to the photo manager here and is also the request code whose
        // results onActivityResult forwards to photoManger.hanld.
        photoManger.setData(gridView, takeCamera, StoresGuid);
    }


    /**
     * 修改店铺
     */
    public void setModifyThestore() {
        // Only address (chosen from the picker), name, contact and content are required; the phone may be empty.
        if (LocationEntity != null && !Address.getText().toString().equals("") && !StoresName.getText().toString().equals("") && !UserName.getText().toString().equals("")
                && !Contents.getText().toString().equals("")) {
            List<WebParam> param = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            try {
                // City is the part ending in "市" after the province ("省" or "自治区"), County the
                // part after it ending in "区" or "县".
                java.util.regex.Matcher place = java.util.regex.Pattern.compile("^(.*?(省|自治区))?(.*?市)?(.*?[区县])?")
                        .matcher(Address.getText().toString());
                // Every group is optional, so find always succeeds, at worst on the empty string,
                // and a missing part gives a null group that is sent as "". For 甲省乙市丙区丁路, group 3
                // is 乙市 and group 4 is 丙区; for 乙市丁路, group 1 is skipped, City is 乙市 and County is
                // "".
                place.find();
                jsonObject.put("UserID", SharedPreUtil.read("userId"));
                jsonObject.put("City", place.group(3) == null ? "" : place.group(3));
                jsonObject.put("County", place.group(4) == null ? "" : place.group(4));

                jsonObject.put("StoreGUID", StoresGuid);
                jsonObject.put("StoresName", StoresName.getText().toString());
                jsonObject.put("UserName", UserName.getText().toString());
                jsonObject.put("Telphone", StorePhone.getText().toString());
                jsonObject.put("Address", Address.getText().toString());
                jsonObject.put("Contents", Contents.getText().toString());
                jsonObject.put("X", LocationEntity.lng);
                jsonObject.put("Y", LocationEntity.lat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            param.add(new WebParam("strJson", jsonObject.toString()));
            String str;
            if (type.equals("2")) {
                str = "setfarmersThestore";
            } else {
                str = "setModifyThestore";
            }
            showDialog("正在修改...");
            new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, str, param, new WebServiceCallBack() {
                @Override
                public void webserviceCallSucess(String webserviceName, String result) {
                    dismissDialog();
                    // Only the exact reply "true" counts as success. Any other text, including an
                    // empty reply, is shown as a failure and keeps the form open.
                    if (result.equals("true")) {
                        makeToast("修改成功");
                        finish();
                    } else {
                        dismissDialog();
                        makeToastLongFailure("修改失败");
                    }
                }

                @Override
                public void webserviceCallFailed(String webserviceName, String result) {
                    dismissDialog();
                    makeToastLongFailure("修改失败,请检查网络");
                }
            });
        } else {
            showSureDialog("请将信息填写完整！");
        }
    }


    /**
     * uploadHandler receives the end of the photo upload as a message whose what equals
     * takeCamera. A non-zero failCount shows a message instead of submitting, so the store fields
     * are sent only after every photo has uploaded.
     */
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == takeCamera) {
                if (photoManger.failCount > 0) {
                    showSureDialog("照片上报失败,数据已保存到本地");
                    dismissDialog();
                } else {
                    setModifyThestore();
                }
            }
            return false;
        }
    });

    @BindView(R.id.grid_view)
    MyGridView gridView;
    public PhotoMangerStores photoManger;
    private final int takeCamera = 1001;

    @OnClick(R.id.btn_apply)
    public void onViewClicked() {
        List<MediaEntity> photoPathList = photoManger.getPhotoList();
        // With no photos the form is submitted at once; otherwise the submit waits for
        // uploadHandler.
        if (photoPathList.size() > 0) {
            photoManger.upLoadMediaFileStores(uploadHandler, photoPathList);
        } else {
            setModifyThestore();
        }
    }

    @OnClick(R.id.Address)
    public void onViewClickedAddress() {
        Intent it = new Intent();
        it.setClass(this, WebViewAddressActivity.class);
        // Request code 33 is matched in onActivityResult together with the picker's own resultCode
        // constant, not RESULT_OK.
        startActivityForResult(it, 33);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (takeCamera == requestCode) {
            photoManger.hanld(data);
        }
        // Both the request code and the picker's result code must match, so a cancelled pick keeps
        // the previous Location and address text.
        if (requestCode == 33 && resultCode == WebViewAddressActivity.resultCode) {
            LocationEntity = (Location) data
                    .getSerializableExtra("Location");
            Address.setText(LocationEntity.address);
        }
    }


}
