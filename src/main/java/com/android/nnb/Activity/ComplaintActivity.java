/*
 * Report screen for another user. It first asks the web service whether the signed-in user has
 * already reported the target user, and shows either a result panel or the entry form. Submitting
 * needs a non-blank reason and at least one piece of evidence: chat messages picked in
 * ChartMessageActivity (returned as JSON into map) or photos from TakePhoto. Photos are uploaded
 * one by one on a background thread. When all have finished, handler on the main thread either
 * reports failure or calls submit, which posts the JSON from getJson under the same uuid given to
 * TakePhoto.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.google.gson.reflect.TypeToken;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.TakePhoto;
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity {
    @BindView(R.id.txt_chat_num)
    TextView txtChatNum;
    @BindView(R.id.grid_view)
    MyGridView gridView;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.view_content)
    ScrollView viewContent;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.view_result)
    RelativeLayout viewResult;

    /**
     * Request code used both for TakePhoto's activity results and for the handler message that
     * signals all photo uploads have finished.
     */
    private final int takePhotoCode = 1001;
    String userId;
    String userName;
    /**
     * Random id created once per screen, passed to TakePhoto and sent as guid, which ties uploaded
     * photos to this report.
     */
    String uuid;
    TakePhoto takePhoto;
    /**
     * Chat evidence, keyed strings to JSON object text; each result from request 2001 replaces it
     * wholesale, and getJson serializes it into chatList.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Snapshot of TakePhoto's list taken during validation; the upload thread iterates this field,
     * not TakePhoto directly.
     */
    List<MediaEntity> pohotoList = new ArrayList<>();
    /**
     * Upload tallies written by the background thread; once their sum equals the photo count,
     * handler reads failCount.
     */
    int sucessCount = 0;
    int failCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ButterKnife.bind(this);

        initView();
        // The status reply decides which panel becomes visible; both callbacks hide
        // loadingProgress.
        getRepotSattus();
    }

    private void initView() {
        initTileView("举报");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("UserName");
        uuid = UUID.randomUUID().toString();
        takePhoto = new TakePhoto(this);
        takePhoto.setData(gridView, takePhotoCode, uuid);
        takePhoto.setMaxCount(3);
    }

    private void getRepotSattus() {
        List<WebParam> paramList = new ArrayList<>();
        paramList.add(new WebParam("tagUserid", userId));
        paramList.add(new WebParam("userid", SharedPreUtil.read("userId")));
        // Sends the target as tagUserid and the signed-in user as userid; only the literal reply
        // "true" means a report already exists, and any other reply reveals the form.
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getReportByUser", paramList, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                loadingProgress.setVisibility(View.GONE);
                if (result.equals("true")) {
                    viewResult.setVisibility(View.VISIBLE);
                    tvResult.setText("你已举报过该用户,请耐心等待结果");
                } else {
                    viewContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void webserviceCallFailed(String method, String error) {
                loadingProgress.setVisibility(View.GONE);
                // On failure neither panel is made visible, so only the toast is shown.
                makeToast("网络服务异常");
            }
        });
    }

    @OnClick({R.id.txt_chat_num, R.id.iv_chat_num, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (isTrueValue()) {
                    showDialog("正在提交...");
                    List<MediaEntity> list = takePhoto.getPhotoList();
                    // Disabled before any network work so a second tap cannot start a duplicate
                    // submission; it is re-enabled in submit's callbacks and after a failed upload
                    // batch.
                    btnSubmit.setEnabled(false);
                    // Photos must be uploaded before the report is posted; with no photos the
                    // report goes out immediately.
                    if (list.size() > 0) {
                        upLoadPhoto();
                    } else {
                        submit();
                    }
                }
                break;
            case R.id.iv_chat_num:
            case R.id.txt_chat_num:
                Intent intent = new Intent(this, ChartMessageActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("UserName", userName);
                // The current selection is passed as JSON so the chat picker can show it; the new
                // selection comes back in onActivityResult under request 2001.
                intent.putExtra("list", new Gson().toJson(map));
                startActivityForResult(intent, 2001);
                break;
        }
    }

    private boolean isTrueValue() {
        // Checks run in order: a blank reason is rejected first, then a report with no evidence at
        // all; for example a reason with one chat and zero photos passes.
        int mapCount = 0;
        Set set = map.keySet();
        Iterator ite = set.iterator();
        while (ite.hasNext()) {
            ite.next();
            mapCount++;
        }
        if (etReason.getText().toString().trim().equals("")) {
            makeToast("请填写举报理由");
            return false;
        }
        // Also refreshes pohotoList, which upLoadPhoto reads, so validation must run before any
        // upload starts.
        pohotoList = takePhoto.getPhotoList();
        if (mapCount == 0 && pohotoList.size() == 0) {
            makeToast("请添加证据");
            return false;
        }
        return true;
    }

    private void submit() {
        List<WebParam> paramList = new ArrayList<>();
        paramList.add(new WebParam("data", getJson()));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "ReportUser", paramList, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                dismissDialog();
                btnSubmit.setEnabled(true);
                // Only a literal "true" switches to the result panel; any other reply leaves the
                // form showing with the button enabled again.
                if (result.equals("true")) {
                    viewContent.setVisibility(View.GONE);
                    viewResult.setVisibility(View.VISIBLE);
                    tvResult.setText("请耐心等待结果");
                }
            }

            @Override
            public void webserviceCallFailed(String method, String error) {
                dismissDialog();
                btnSubmit.setEnabled(true);
                makeToastFailure("提交失败");
            }
        });
    }

    /**
     * Builds the report payload. Each map value is parsed as a JSON object into an array, and
     * chatList carries that array as a string, not as a nested array. If parsing or a put throws,
     * the keys added up to that point are still returned.
     */
    private String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            Set set = map.keySet();
            Iterator ite = set.iterator();
            while (ite.hasNext()) {
                String key = (String) ite.next();
                String value = map.get(key);
                JSONObject jsonObjectChart = new JSONObject(value);
                jsonArray.put(jsonObjectChart);
            }
            jsonObject.put("guid", uuid);
            jsonObject.put("tagUserid",userId);
            jsonObject.put("userid", SharedPreUtil.read("userId"));
            jsonObject.put("datetime", dfTime.format(new Date()));
            jsonObject.put("reason", etReason.getText().toString().trim());
            jsonObject.put("description", etDescription.getText().toString().trim());
            jsonObject.put("chatList", jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void upLoadPhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counters are reset at the start of each batch so a retry after a failed batch
                // counts from zero.
                sucessCount = 0;
                failCount = 0;
                try {
                    for (MediaEntity mediaEntity : pohotoList) {
                        mediaEntity.UserId = SharedPreUtil.read("userId");
                        if (upLoad(mediaEntity) == 200) {
                            sucessCount++;
                        } else {
                            failCount++;
                        }
                        // Fires once, after the last photo; e.g. with 3 photos where the second
                        // fails, the counts reach 2 + 1 = 3 on the third pass and the message is
                        // sent to handler.
                        if (sucessCount + failCount == pohotoList.size()) {
                            handler.sendEmptyMessage(takePhotoCode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the text form fields that go with the file in a multipart body and returns
     * HttpClient.uploadNomal's result, which upLoadPhoto counts as a success only when it is 200.
     */
    private int upLoad(MediaEntity mediaEntity) {
        String BOUNDARY = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        // Each field part ends with the next boundary, and the last part uses the closing form
        // with a trailing --; the body opens with CRLF, the boundary and a Content-Type line
        // before the first disposition.
        String itemBoundaryStr = "Content-Disposition: form-data; name=\"%s\"" + "\r\n" + "\r\n" + "%s" + "\r\n" + "--" + BOUNDARY + "\r\n";
        String endBoundaryStr = "Content-Disposition: form-data; name=\"%s\"" + "\r\n" + "\r\n" + "%s" + "\r\n" + "--" + BOUNDARY + "--";
        final String fileType = "Content-Type: text/plain\r\n";
        StringBuilder sb = new StringBuilder();
        sb.append("\r\n").append("--").append(BOUNDARY);
        sb.append("\r\n");
        sb.append(fileType);
        sb.append(String.format(itemBoundaryStr, "RecordID", mediaEntity.RecordID));
        sb.append(String.format(itemBoundaryStr, "phototime", dfTime.format(new Date())));
        sb.append(String.format(endBoundaryStr, "photoType", "1"));

        return HttpClient.uploadNomal(Constants.HTTP_PHOTO_USER_FEILD, mediaEntity.photoPath, sb.toString());
    }

    /**
     * Created during field initialization on the activity's thread, so its callback runs on the
     * main thread and UI changes after the upload happen there rather than on the worker.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case takePhotoCode:
                    // Any failed photo stops the whole report; the report is posted only when
                    // every photo has uploaded.
                    if (failCount > 0) {
                        btnSubmit.setEnabled(true);
                        showSureDialog("提交失败");
                        dismissDialog();
                    } else {
                        submit();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            String list = data.getExtras().getString("list");
            // The selection from the chat picker replaces the map entirely, and its size sets the
            // chat count label.
            map = new Gson().fromJson(list, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            txtChatNum.setText(map.size() + "条聊天");
        }
        // The result is handed to TakePhoto whatever resultCode is.
        if (requestCode == takePhotoCode) {
            takePhoto.handle(data);
        }
    }
}
