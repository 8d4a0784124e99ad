/*
 * Drives a plant quarantine enforcement survey form that either creates a new record with a random
 * guid or edits a LawEntity passed in the Intent. initView fills officer defaults and, when
 * editing, flattens the record into map and requests its server photos; loadTab then reads the XML
 * form definition on a worker thread and hands it to mHandler, which builds the dynamic fields.
 * Three signatures are drawn through one shared SignatureDialog, with currentType choosing the
 * slot, and two officers are chosen via ShowUserList. Submitting validates, uploads signature
 * bitmaps and then local photos, and finally posts the merged record to the update or the save
 * endpoint depending on statue.
 */
package com.android.nnb.Activity.law;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.Activity.law.entity.LawEntity;
import com.android.nnb.Activity.law.entity.LawUser;
import com.android.nnb.Activity.law.sig.SignatureDialog;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Media;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.ResultFileBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.sqlite.SystemDataBaseUtil;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.FileUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.widget.MyGridView;
import com.android.nnb.xml.ReadXMLOpt;
import com.android.nnb.xml.TaskEntity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检疫执法调查表
 */
public class PlantQuarantineLawActivity extends BaseActivity {

    /**
     * All view fields are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.et_qustion)
    EditText etQustion;
    @BindView(R.id.et_idea)
    EditText etIdea;
    @BindView(R.id.et_idea_other)
    EditText etIdeaOther;
    @BindView(R.id.tv_number1)
    TextView tvNumber1;
    @BindView(R.id.tv_number2)
    TextView tvNumber2;
    @BindView(R.id.tv_user1)
    TextView tvUser1;
    /**
     * ivSign holds the inspected party's signature (type 3); hasTrueValue treats its visibility,
     * together with ivSign1 and ivSign2, as the sign that each signature exists.
     */
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.view_content)
    CardView viewContent;
    /**
     * The grid is handed to photoManger, which fills it with captured photos and photos loaded
     * from the server.
     */
    @BindView(R.id.grid_view)
    MyGridView gridView;
    @BindView(R.id.tv_user2)
    TextView tvUser2;
    @BindView(R.id.iv_sign1)
    ImageView ivSign1;
    @BindView(R.id.iv_sign2)
    ImageView ivSign2;
    @BindView(R.id.btn_survey)
    Button btnSurvey;
    /**
     * For a new record this button stays hidden until updateUsers receives two officers.
     */
    @BindView(R.id.btn_sign2)
    Button btnSign2;

    /**
     * listEntity is filled by loadTab on a worker thread and only read after the handler message,
     * when it is passed to AddTabViewUtil.
     */
    TaskEntity data = new TaskEntity();
    /**
     * Holds the edited record flattened to string values, so readJyi can prefill form fields; it
     * stays empty for a new record.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Null until mHandler receives the load message, so onClickSubmit relies on the form having
     * finished loading.
     */
    AddTabViewUtil addTabView;

    ReadXMLOpt readXMLOpt;
    PhotoMangerReport photoManger;
    /**
     * Used both as the camera request code for onActivityResult and as the Message.what that
     * signals the form definition is ready.
     */
    final int takeCamera = 1001;

    AlertDialogUtil alertDialogUtil;
    SignatureDialog signatureDialog;
    /**
     * 1 and 2 are the two officers, 3 is the inspected party; the shared dialog callback reads it
     * to decide which slot gets the bitmap.
     */
    int currentType = -1;

    String userId1;
    /**
     * Stays empty until a second officer is chosen or an edited record supplies one, which
     * hasTrueValue checks.
     */
    String userId2 = "";
    ShowUserList showUserList;

    /**
     * Signatures drawn in this session; a null slot is skipped by uploadSignPhoto, so the stored
     * address for that slot is kept.
     */
    Bitmap bitmapOne, bitmapTwo, bitmapLast;

    /**
     * Server photo paths removed from the grid; on update they are sent as the pic id list.
     */
    ArrayList<String> deletePhotoList = new ArrayList<>();
    /**
     * The record being built or edited; statue 1 marks an existing record and routes submit to the
     * update endpoint.
     */
    LawEntity lawEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_quarantine_law);
        ButterKnife.bind(this);

        // initView must run before loadTab because it fills map, which the worker thread reads.
        initView();
        showDialog("加载中...");
        loadTab();
    }

    private void initView() {
        // The form card stays hidden until mHandler has built the dynamic fields.
        viewContent.setVisibility(View.GONE);
        userId1 = SharedPreUtil.read("userId");
        tvUser1.setText(SharedPreUtil.read("userName"));
        tvNumber1.setText(SharedPreUtil.read("telphone"));

        alertDialogUtil = new AlertDialogUtil(this);
        readXMLOpt = new ReadXMLOpt(this);
        photoManger = new PhotoMangerReport(this);
        // This instance, with the removal callback, is the one kept in photoManger; each non-empty
        // path it reports is queued for deletion.
        photoManger = new PhotoMangerReport(PlantQuarantineLawActivity.this, new ResultBack() {
            @Override
            public void onResultBack(Object obj) {
                String url = obj.toString();
                if (!url.equals("")) {
                    deletePhotoList.add(url);
                }
            }
        });
        // Binding the grid with takeCamera makes camera results return through onActivityResult
        // with that request code.
        photoManger.setData(gridView, takeCamera, "");

        lawEntity = (LawEntity) getIntent().getSerializableExtra("lawEntity");
        // No record in the Intent means a new survey; all signature images start hidden so
        // hasTrueValue demands all three signatures.
        if (lawEntity == null) {
            ivSign1.setVisibility(View.GONE);
            ivSign2.setVisibility(View.GONE);
            ivSign.setVisibility(View.GONE);
            btnSign2.setVisibility(View.GONE);
            lawEntity = new LawEntity();
            // The guid names every upload: guid plus "_sign" for signatures, guid alone for
            // photos, and guid plus type plus ".png" for local signature files.
            lawEntity.guid = UUID.randomUUID().toString();
            lawEntity.checkProjectName = "植物检疫";
            lawEntity.createUser = SharedPreUtil.read("userId");
        } else {
            // Marking the record as existing makes submit send an update instead of a save.
            lawEntity.statue = 1;
            loadPhoto();

            try {
                // Gson to JSONObject flattening turns every field into a string via getString, so
                // a number such as statue 1 becomes "1"; Gson leaves null fields out, so they get
                // no map entry, and a failure midway leaves map partly filled.
                String json = new Gson().toJson(lawEntity);
                JSONObject jb = new JSONObject(json);
                Iterator<String> it = jb.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jb.getString(key);
                    map.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setViewData();
        }
        initTileView("植物检疫执法调查");
    }

    //初始化数据
    private void setViewData() {
        // Replaces the officer defaults read from preferences in initView with the values stored
        // on the record.
        userId1 = lawEntity.userId1;
        userId2 = lawEntity.userId2;
        tvUser1.setText(lawEntity.name1);
        tvNumber1.setText(lawEntity.telphone1);
        tvUser2.setText(lawEntity.name2);
        tvNumber2.setText(lawEntity.telphone2);

        etCheck.setText(lawEntity.checkProjectDetail);
        etQustion.setText(lawEntity.findProblem);
        etIdea.setText(lawEntity.disposeOpinion);
        etIdeaOther.setText(lawEntity.otherOpinion);

        // Saved signatures are loaded from their URLs and the images stay visible, so an edited
        // record passes hasTrueValue without re-signing.
        Glide.with(this).load(lawEntity.signPicAddressOne).into(ivSign1);
        Glide.with(this).load(lawEntity.signPicAddressTwo).into(ivSign2);
        Glide.with(this).load(lawEntity.signPicAddressThree).into(ivSign);
    }

    private void loadTab() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The XML form is read off the main thread; the views are built only after the
                // handler receives takeCamera on the main thread.
                data.listEntity = readXMLOpt.readJyi("系统调查表", "检疫执法.xml", map);
                mHandler.sendEmptyMessage(takeCamera);
            }
        }).start();
    }

    /**
     * 加载服务器照片
     */
    private void loadPhoto() {
        // Fetches the record detail by guid; Data arrives as a JSON string and is parsed a second
        // time to reach its pic array.
        RequestParams params = new RequestParams();
        params.put("guid", lawEntity.guid);
        AsyncHttpClientUtil.post("/agriculturalLawPatro/selectLawPatroDetail", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JSONArray jsonArray = new JSONArray();
                try {
                    String dataStr = response.getString("Data");
                    JSONObject dataObj = new JSONObject(dataStr);
                    jsonArray = dataObj.getJSONArray("pic");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any parse error leaves the empty array, so no online photos are added; a failed
                // request only logs through super.
                if (jsonArray.length() > 0) {
                    photoManger.addOnLinePhoto(jsonArray, lawEntity.guid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    @OnClick({R.id.iv_user_select, R.id.tv_user_select, R.id.iv_qustion_select, R.id.tv_qustion_select,
            R.id.iv_idea_select, R.id.tv_idea_select, R.id.iv_check_select, R.id.tv_check_select,
            R.id.btn_sign1, R.id.btn_sign2, R.id.btn_sign, R.id.btn_survey})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_select:
            case R.id.tv_user_select:
                // The user list dialog is created on first use and reused on later clicks.
                if (showUserList == null) {
                    showUserList = new ShowUserList(this);
                }
                showUserList.showDialog(userId1, userId2);
                break;
            case R.id.btn_sign1:
                // Officer slots pass the displayed name as the signer label; slot 3 passes a fixed
                // label for the inspected party.
                signature(1, tvUser1.getText().toString());
                break;
            case R.id.btn_sign2:
                signature(2, tvUser2.getText().toString());
                break;
            case R.id.btn_sign:
                signature(3, "被检查对象");
                break;
            case R.id.iv_check_select:
            case R.id.tv_check_select:
                showArray("检疫细则", etCheck);
                break;
            case R.id.iv_qustion_select:
            case R.id.tv_qustion_select:
                showArray("检疫问题", etQustion);
                break;
            case R.id.iv_idea_select:
            case R.id.tv_idea_select:
                showArray("检疫处理", etIdea);
                break;
            case R.id.btn_survey:
                onClickSubmit();
                break;
        }
    }

    // 签字
    private void signature(int type, String signer) {
        // Set before showing because the single dialog callback, created once, reads currentType
        // when the bitmap returns.
        currentType = type;
        if (signatureDialog == null) {
            signatureDialog = new SignatureDialog(this, new SignatureDialog.SignatureInterface() {
                @Override
                public void getBitmap(Bitmap bitmap) {
                    // A null bitmap leaves the previous signature and the upload flag unchanged.
                    if (bitmap == null) {
                        return;
                    }
                    // A new signature invalidates any earlier upload, so the next submit uploads
                    // again.
                    imgHasSubmited = false;
                    if (currentType == 1) {
                        bitmapOne = bitmap;
                        ivSign1.setVisibility(View.VISIBLE);
                        ivSign1.setImageBitmap(bitmap);
                    }
                    if (currentType == 2) {
                        bitmapTwo = bitmap;
                        ivSign2.setVisibility(View.VISIBLE);
                        ivSign2.setImageBitmap(bitmap);
                    }
                    if (currentType == 3) {
                        bitmapLast = bitmap;
                        ivSign.setVisibility(View.VISIBLE);
                        ivSign.setImageBitmap(bitmap);
                    }
                }
            });
        }
        signatureDialog.show();

        // After show, the dialog window is widened to the full screen width while keeping its own
        // height.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        signatureDialog.getWindow().setLayout(dm.widthPixels, signatureDialog.getWindow().getAttributes().height);

        // Passes the bitmap already held for the chosen slot, null if it was never signed, so the
        // dialog can show it.
        if (currentType == 1) {
            signatureDialog.setData(currentType, bitmapOne, signer);
        }
        if (currentType == 2) {
            signatureDialog.setData(currentType, bitmapTwo, signer);
        }
        if (currentType == 3) {
            signatureDialog.setData(currentType, bitmapLast, signer);
        }
    }

    public void updateUsers(ArrayList<LawUser> userList) {
        // Only a list of exactly two officers is applied; any other size leaves the current
        // selection untouched.
        if (userList.size() == 2) {
            userId1 = userList.get(0).UserId;
            tvUser1.setText(userList.get(0).Name);
            tvNumber1.setText(userList.get(0).Telphone);
            userId2 = userList.get(1).UserId;
            tvUser2.setText(userList.get(1).Name);
            tvNumber2.setText(userList.get(1).Telphone);
            btnSign2.setVisibility(View.VISIBLE);
        }
    }

    public void showArray(String arrayName, EditText editText) {
        showDialog("加载中...");
        // Once getDictionary2 reports back, the options are read from the local SQLite dictionary
        // under the same name; an empty result shows nothing.
        getDictionary2(arrayName, "0", "", new ResultBack() {
            @Override
            public void onResultBack(Object obj) {
                dismissDialog();
                SystemDataBaseUtil sqLiteDatabase = new SystemDataBaseUtil();
                String[] data = sqLiteDatabase.getDictionarys(arrayName);
                sqLiteDatabase.close();
                if (data.length <= 0) {
                    return;
                }
                // This dictionary is single choice; every other one opens the multi-select dialog.
                if (arrayName.equals("检疫处理")) {
                    alertDialogUtil.showDialog(editText, "请选择", data);
                    return;
                }
                alertDialogUtil.SelectMoreForLaw(editText, data);
            }
        });
    }

    //判断执法人员和签字是否完整
    private boolean hasTrueValue() {
        // Both officer IDs must be non-empty; userId2 starts as "" for a new record.
        if (userId1.equals("") || userId2.equals("")) {
            makeToast("请选择2名执法人员");
            return false;
        }
        // GONE means that slot was never signed, since a drawn or loaded signature makes the image
        // visible.
        if (ivSign.getVisibility() == View.GONE || ivSign1.getVisibility() == View.GONE || ivSign2.getVisibility()
                == View.GONE) {
            makeToast("请完成所有签字");
            return false;
        }
        return true;
    }

    /**
     * True after signatures and photos uploaded successfully, so a retry after a failed form post
     * skips the upload; cleared by a new signature or camera result.
     */
    boolean imgHasSubmited;

    //点击提交
    private void onClickSubmit() {

        // The dynamic fields validate first, then officers and signatures.
        if (!addTabView.bindValue()) {
            return;
        }

        if (!hasTrueValue()) {
            return;
        }

        showAlertDialog("确定提交", "上报", R.color.base_color, new PositiveButtonClick() {
            @Override
            public void onClick() {
                // Disabled for the whole upload and post; each failure path enables it again and
                // success finishes the activity.
                btnSurvey.setEnabled(false);
                showDialog("正在提交...");
                if (imgHasSubmited) {
                    submit();
                } else {
                    uploadImg(new ResultBack() {
                        @Override
                        public void onResultBack(Object obj) {
                            // The upload chain reports "1" for success and "0" for any failure.
                            if (obj.toString().equals("1")) {
                                imgHasSubmited = true;
                                submit();
                            } else {
                                btnSurvey.setEnabled(true);
                                makeToast("照片提交失败");
                                dismissDialog();
                            }
                        }
                    });
                }
            }
        });
    }

    //提交
    private void submit() {
        // The returned entity merges the edit boxes, officer IDs, signature URLs and dynamic field
        // values.
        LawEntity sourceentity = getSaveData();
        //修改
        if (sourceentity.statue == 1) {
            // Update body shape: {"Data":{"patroDetail":{record},"pic":[{"id":path},...]}}, sent
            // as the strJson form parameter.
            JSONObject jb = new JSONObject();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("patroDetail", new JSONObject(new Gson().toJson(sourceentity)));
                JSONArray arr = new JSONArray();
                for (String id : deletePhotoList) {
                    JSONObject obj = new JSONObject();
                    obj.put("id", id);
                    arr.put(obj);
                }
                dataObj.put("pic", arr);
                jb.put("Data", dataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            params.put("strJson", jb.toString());
            AsyncHttpClientUtil.post("/agriculturalLawPatro/updateAgriculturaLawPatro", params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    btnSurvey.setEnabled(true);
                    dismissDialog();
                    // If the response has no Code, the default "0" stays and the post counts as a
                    // success.
                    String code = "0";
                    try {
                        code = response.getString("Code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (code.equals("0")) {
                        makeToast("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        makeToast("提交失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    btnSurvey.setEnabled(true);
                    makeToast("提交失败");
                    dismissDialog();
                }
            });
        }
        //新增
        else {
            // A new record goes as a raw JSON body; if encoding throws, entity stays null and is
            // still passed to post.
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(new Gson().toJson(sourceentity).getBytes("UTF-8"));
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            AsyncHttpClientUtil.post("/agriculturalLawPatro/saveAgriculturaLawPatro", entity, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    btnSurvey.setEnabled(true);
                    dismissDialog();
                    String code = "0";
                    try {
                        code = response.getString("Code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (code.equals("0")) {
                        makeToast("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        makeToast("提交失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    btnSurvey.setEnabled(true);
                    makeToast("提交失败");
                    dismissDialog();
                }
            });
        }
    }

    //获取数据
    public LawEntity getSaveData() {
        // This empty entity is what is returned if the merge below throws.
        LawEntity entity = new LawEntity();
        Gson gson = new Gson();
        // Form values are written into lawEntity itself, so they and the signature URLs survive a
        // retry.
        lawEntity.userId1 = userId1;
        lawEntity.userId2 = userId2;
        lawEntity.checkProjectDetail = etCheck.getText().toString();
        lawEntity.findProblem = etQustion.getText().toString();
        lawEntity.disposeOpinion = etIdea.getText().toString();
        lawEntity.otherOpinion = etIdeaOther.getText().toString();

        String IdPerfect = gson.toJson(lawEntity);
        try {
            JSONObject dataObj = new JSONObject(IdPerfect);
            // Dynamic field values overwrite same-named keys from lawEntity; Gson then drops keys
            // that match no LawEntity field.
            Map<String, String> map = addTabView.getDataMap();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                dataObj.put(entry.getKey(), entry.getValue());
            }
            entity = gson.fromJson(dataObj.toString(), LawEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    //上传图片
    public void uploadImg(ResultBack resultBack) {
        // Signatures upload first and photos only after that succeeds; a signature failure reports
        // "0" without trying the photos.
        uploadSignPhoto(new ResultBack() {
            @Override
            public void onResultBack(Object obj) {
                if (obj.toString().equals("1")) {
                    uploadCameraPhoto(resultBack);
                } else {
                    resultBack.onResultBack("0");
                }
            }
        });
    }

    private void uploadSignPhoto(final ResultBack resultBack) {
        // Non-null slots are added in order 1, 2, 3; if only slots 2 and 3 were signed, the list
        // is [2, 3] and Data[0] sets signPicAddressTwo.
        final List<MediaEntity> signMediaList = new ArrayList<MediaEntity>();
        if (bitmapOne != null) {
            signMediaList.add(saveSignBitmap(bitmapOne, 1));
        }
        if (bitmapTwo != null) {
            signMediaList.add(saveSignBitmap(bitmapTwo, 2));
        }
        if (bitmapLast != null) {
            signMediaList.add(saveSignBitmap(bitmapLast, 3));
        }

        // Nothing newly signed counts as success, keeping the stored signature addresses.
        if (signMediaList.size() == 0) {
            resultBack.onResultBack("1");
            return;
        }
        AsyncHttpClientUtil.uploadFile(signMediaList, lawEntity.guid + "_sign", SharedPreUtil.read("userId"), new
                ResultFileBack() {
                    @Override
                    public void onResultBack(JSONObject response) {
                        try {
                            // The response entries are matched to signMediaList by index, and
                            // ImgType picks the address field for each URL.
                            if (response.getString("Code").contains("0")) {
                                JSONArray array = response.getJSONArray("Data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject job = array.getJSONObject(i);
                                    String url = job.getString("filepath");
                                    // Extra response entries beyond the uploaded signatures are
                                    // ignored.
                                    if (signMediaList.size() > i) {
                                        MediaEntity entity = signMediaList.get(i);
                                        switch (entity.ImgType) {
                                            case "1":
                                                lawEntity.signPicAddressOne = url;
                                                break;
                                            case "2":
                                                lawEntity.signPicAddressTwo = url;
                                                break;
                                            case "3":
                                                lawEntity.signPicAddressThree = url;
                                                break;
                                        }

                                    }
                                }
                                resultBack.onResultBack("1");
                            } else {
                                resultBack.onResultBack("0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultBack.onResultBack("0");
                        }
                    }
                }
        );
    }

    public void uploadCameraPhoto(final ResultBack resultBack) {
        List<MediaEntity> mediaList = new ArrayList<MediaEntity>();
        List<Media> photoList = photoManger.getPhotoList();
        // Paths starting with http already live on the server from loadPhoto, so only local
        // captures are uploaded, tagged ImgType "0".
        for (Media media : photoList) {
            if (media.photoPath.startsWith("http")) {
                continue;
            } else {
                MediaEntity entity = new MediaEntity();
                entity.ImgType = "0";
                entity.photoPath = media.photoPath;
                mediaList.add(entity);
            }
        }
        // With no local photos the step reports success at once.
        if (mediaList.size() == 0) {
            resultBack.onResultBack("1");
            return;
        }

        // Photos are grouped under the bare guid, and their returned URLs are not stored on the
        // record.
        AsyncHttpClientUtil.uploadFile(mediaList, lawEntity.guid, SharedPreUtil.read("userId"), new
                ResultFileBack() {
                    @Override
                    public void onResultBack(JSONObject response) {
                        try {
                            if (response.getString("Code").contains("0")) {
                                resultBack.onResultBack("1");
                            } else {
                                resultBack.onResultBack("0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultBack.onResultBack("0");
                        }
                    }
                }
        );
    }

    //将签字图片存本地
    private MediaEntity saveSignBitmap(Bitmap bitmap, int type) {
        MediaEntity entity = new MediaEntity();
        entity.ImgType = type + "";
        // For guid "abc" and type 2 the file is filesDir/abc2.png, overwritten on each upload of
        // that slot.
        entity.photoPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + lawEntity.guid + type +
                ".png";
        FileUtil.saveBitmap(bitmap, entity.photoPath);
        return entity;
    }

    //页面回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New camera results reset the flag so the added photos are uploaded on the next submit.
        if (takeCamera == requestCode) {
            imgHasSubmited = false;
            photoManger.hanld(data);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can build views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            dismissDialog();
            if (m.what == takeCamera) {
                dismissDialog();
                // Builds the dynamic fields from the parsed definition into llContent, then
                // reveals the card hidden in initView.
                addTabView = new AddTabViewUtil(PlantQuarantineLawActivity.this, llContent, data);
                addTabView.addTabView();
                viewContent.setVisibility(View.VISIBLE);
            }
        }
    };
}
