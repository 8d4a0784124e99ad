/*
 * Lets the user write a text post with optional photos and send it to the "AddCommunicate" web
 * method. On submit the text is checked and the button is locked. Photo paths are copied into the
 * Communicate entity. If there are photos, MultiPhoto uploads them first and its completion
 * message on handler triggers submit; otherwise submit runs at once. submit fills the entity and a
 * JSON payload and posts it. On a "true" reply the entity is returned to the caller and the screen
 * closes. The uuid made in initView goes to MultiPhoto and is also sent as the post's Guid.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.MultiPhoto;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class AddCommunicateActivity extends BaseActivity implements View.OnClickListener {
    private Button buttonSubmit;
    private MultiPhoto takePhoto;
    private MyGridView gridView;
    /**
     * This same code is given to MultiPhoto in setData and checked as msg.what in handler, so the
     * two uses must match.
     */
    private final int takePhotoCode = 1001;
    private WebServiceRequest webServiceRequest;
    private EditText editTextTitle;
    private String uuid;
    private Communicate addData = new Communicate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_communicate);
        initView();
    }

    private void initView() {
        initTileView("发布圈子");
        gridView = (MyGridView) findViewById(R.id.grid_view);
        takePhoto = new MultiPhoto(this);
        // One uuid per screen. It is passed to MultiPhoto with the photos and later sent as Guid.
        uuid = UUID.randomUUID().toString();
        takePhoto.setData(gridView, takePhotoCode, uuid);
        webServiceRequest = new WebServiceRequest();
        buttonSubmit = (Button) findViewById(R.id.btn_submit);
        buttonSubmit.setOnClickListener(this);
        editTextTitle = (EditText) findViewById(R.id.et_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are dropped. requestCode is not checked, so every OK result
        // is passed to MultiPhoto.
        if (resultCode != RESULT_OK)
            return;
        takePhoto.handle(data);
    }

    @Override
    public void onClick(View arg0) {
        int i = arg0.getId();
        if (i == R.id.btn_submit) {
            // replaceAll removes all whitespace, not only at the ends. So "a b" is checked as
            // "ab", and text made only of spaces counts as empty.
            String title = editTextTitle.getText().toString().replaceAll("\\s+", "");
            if (title.equals("")) {
                makeToast("请填发布内容");
                return;
            }
            hideSoftInput();
            showDialog("正在发布...");
            // Stays disabled until a reply or failure arrives, which blocks repeat submits. Every
            // failure path enables it again.
            buttonSubmit.setEnabled(false);
            List<MediaEntity> photoList = takePhoto.getPhotoList();
            /**
             * 图片路径添加到实体里
             */
            addData.imgList = new ArrayList<String>();
            // These paths are stored only on the entity returned to the caller. The JSON sent in
            // submit carries no image list.
            for (MediaEntity mediaEntity : photoList) {
                addData.imgList.add(mediaEntity.photoPath);
            }
            // With no photos, the upload step is skipped and the post goes out directly.
            if (photoList.size() > 0)
                takePhoto.upLoadMedia(handler, photoList);
            else
                submit();
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == takePhotoCode) {
                // A failCount above zero means at least one photo upload failed. The post is not
                // sent, and the button is enabled again so the user can retry.
                if (takePhoto.failCount > 0) {
                    showSureDialog("发布失败");
                    dismissDialog();
                    buttonSubmit.setEnabled(true);
                } else
                    submit();
            }
            return false;
        }
    });

    private void submit() {
        // The field is read again at send time, with the same whitespace stripping, because submit
        // may run only after the uploads finish.
        String title = editTextTitle.getText().toString().replaceAll("\\s+", "");
        addData.Guid = uuid;
        addData.content = title;
        addData.datetime = dfTime.format(new Date());
        addData.userID = SharedPreUtil.read("userId");
        addData.userName = SharedPreUtil.read("userName");
        addData.headPath = SharedPreUtil.read("headUrl");
        // Only four keys are sent. userName and headPath are set on the entity for the caller's
        // copy only.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Guid", uuid);
            jsonObject.put("content", title);
            jsonObject.put("datetime", addData.datetime);
            jsonObject.put("userID", SharedPreUtil.read("userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> webParams = new ArrayList<>();
        webParams.add(new WebParam("strJson", jsonObject.toString()));
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "AddCommunicate", webParams, new WebServiceCallBack() {
            public void webserviceCallSucess(String methodName, String data) {
                dismissDialog();
                buttonSubmit.setEnabled(true);
                // Success needs a reply of exactly "true". A body containing checkResult, such as
                // {"checkResult":"..."}, shows that text in a dialog. Any other reply, or a parse
                // error, ends in the generic failure toast.
                if (data.equals("true")) {
                    makeToastLong("发布成功");
                    setResult();
                } else {
                    String tips = "";
                    try {
                        if (data.contains("checkResult")) {
                            JSONObject jsonObject = new JSONObject(data);
                            tips = jsonObject.getString("checkResult");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!tips.equals(""))
                        showSureDialog(tips);
                    else
                        makeToastFailure("发布失败");
                }
            }

            public void webserviceCallFailed(String methodName, String data) {
                dismissDialog();
                buttonSubmit.setEnabled(true);
                makeToastFailure("发布失败");
            }
        });
    }

    //设置附带返回值
    private void setResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the result under the key "Communicate".
        bundle.putSerializable("Communicate", addData);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
