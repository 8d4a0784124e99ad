/*
 * Records one farming operation for the field passed in the intent and uploads it to the farming
 * web service. Crops and SoilType are filled by picking from lists that getCropType fetches and
 * showUserType displays in a dialog. Pressing apply first sends any attached photos through
 * photoManger, whose completion message on uploadHandler then calls UploadFarmRecords. With no
 * photos, the record is uploaded at once. The guid made in onCreate is used both for the photo set
 * and for the record's Guid, and a true reply sets RESULT_OK and closes the screen.
 */
package com.android.nnb.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.adapter.SelectDialogTypeAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Farming;
import com.android.nnb.entity.FarmingEntity;
import com.android.nnb.entity.TypeEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.PhotoMangerStores;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmingOperationsActivity extends BaseActivity {


    @BindView(R.id.Crops)
    EditText Crops;
    @BindView(R.id.SoilType)
    EditText SoilType;
    @BindView(R.id.Date)
    EditText Date;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.et_note)
    EditText etNote;

    /**
     * Must arrive as the "farming" intent extra, because UploadFarmRecords reads farming.guid as
     * the record's Field_Id.
     */
    private Farming farming;
    private MyGridView gridView;
    public PhotoMangerStores photoManger;
    /**
     * Request code handed to photoManger.setData and matched again in onActivityResult to route
     * camera results back to the photo manager.
     */
    private final int takeCamera = 1001;
    private String FarmingID;

    /**
     * Reused by every getCropType reply: it is cleared, refilled and passed to the dialog adapter,
     * so only the latest list is ever shown.
     */
    private List<TypeEntity> mListType = new ArrayList<>();
    /**
     * Kept as a field so the item click listener can dismiss the dialog it belongs to.
     */
    private Dialog selectDialog;

    /**
     * One id per screen instance, shared by the uploaded photos and the uploaded record.
     */
    private String guid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farming_operations);
        ButterKnife.bind(this);
        // Created before initView because photoManger.setData needs the guid.
        guid = UUID.randomUUID().toString();
        farming = (Farming) getIntent().getSerializableExtra("farming");
        initView();
    }

    private void initView() {
        initTileView("记录农事");

        gridView = (MyGridView) findViewById(R.id.grid_view);
        photoManger = new PhotoMangerStores(this);
        photoManger.setData(gridView, takeCamera, guid);
        // Prefills the date with the current time using the inherited dfTime formatter; the user
        // can still edit it.
        Date.setText(dfTime.format(new Date()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (takeCamera == requestCode)
            photoManger.hanld(data);
    }

    @OnClick({R.id.Crops, R.id.SoilType, R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Crops:
                // The int picks the target field in showUserType: 1 writes into Crops, 2 into
                // SoilType, which here holds the chosen operation.
                getCropType("Crops", "请选择作物", 1);
                break;
            case R.id.SoilType:
                getCropType("Operation", "请选择操作", 2);
                break;
            case R.id.btn_apply:
                List<MediaEntity> phoneList = photoManger.getPhotoList();
                // Photos go first; the record upload continues from uploadHandler once the photo
                // manager reports back.
                if (phoneList.size() > 0)
                    photoManger.upLoadMediaFarming(uploadHandler, phoneList);
                else
                    UploadFarmRecords();
                break;
        }
    }

    //上传
    public void UploadFarmRecords() {
        List<WebParam> params = new ArrayList<>();
        // Only crop and operation are required; an empty note or date is still sent.
        if (Crops.getText().toString().equals("") || SoilType.getText().toString().equals("")) {
            makeToast("请填写完整的信息!");
            return;
        }

        FarmingEntity farmingEntity = new FarmingEntity();
        farmingEntity.Crops = Crops.getText().toString();
        farmingEntity.SoilType = SoilType.getText().toString();
        farmingEntity.Date = Date.getText().toString();
        farmingEntity.Describe = etNote.getText().toString();
        farmingEntity.Field_Id = farming.guid;
        farmingEntity.Guid = guid;

        // The whole record goes to the service as one JSON string under the parameter "strJSON".
        params.add(new WebParam("strJSON", new Gson().toJson(farmingEntity)));
        showDialog("正在上传...");
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "UploadFarmRecords", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String object) {
                dismissDialog();
                // Only the exact reply "true" counts as success; any other text shows the failure
                // toast and keeps the screen open.
                if (object.equals("true")) {
                    makeToast("上传成功!");
                    setResult(RESULT_OK);
                    finish();
                } else
                    makeToast("上传失败!");
            }

            @Override
            public void webserviceCallFailed(String methodName, String e) {
                dismissDialog();
                makeToast("上传失败!");
            }
        });
    }

    public void getCropType(String typename, final String title, final int type) {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("type", typename));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getCropType", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String object) {
                try {
                    // Clearing first stops entries from the previous type list leaking into this
                    // one; if parsing throws partway, the entries parsed so far are still shown.
                    mListType.clear();
                    JSONArray mJsonAry = new JSONArray(object);
                    Gson gson = new Gson();
                    for (int i = 0; i < mJsonAry.length(); i++) {
                        JSONObject mJsonObj = mJsonAry.getJSONObject(i);
                        TypeEntity entity = gson.fromJson(mJsonObj.toString(), TypeEntity.class);
                        mListType.add(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showUserType(mListType, title, type);
            }

            @Override
            public void webserviceCallFailed(String methodName, String e) {

            }
        });
    }

    //选择作物与操作
    private void showUserType(final List<TypeEntity> listType, String title, final int type) {
        // Preselects the item whose Name equals the field's current text, for example "Wheat"
        // matching index 3; an empty field or no match leaves -1 and no highlight.
        int selectPosition = -1;
        String string = "";
        if (type == 1)
            string = Crops.getText().toString();
        else
            string = SoilType.getText().toString();
        for (int i = 0; i < listType.size(); i++) {
            if (string.equals(listType.get(i).Name)) {
                selectPosition = i;
                break;
            }
        }

        View view = LayoutInflater.from(this).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setView(view);
        selectDialog = build.create();
        selectDialog.show();


        TextView _title = (TextView) view.findViewById(R.id.tv_title);
        _title.setText(title);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new SelectDialogTypeAdapter(this, listType, selectPosition));
        // Scrolls the list so the preselected item is visible when the dialog opens.
        if (selectPosition != -1) {
            listView.setSelection(selectPosition);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type captured from getCropType decides which field receives the picked name.
                if (type == 1)
                    Crops.setText(listType.get(position).Name);
                else
                    SoilType.setText(listType.get(position).Name);
                selectDialog.dismiss();
            }
        });
    }

    /**
     * Receives the photo manager's completion message, code 1001. If any photo failed, it tells
     * the user, clears the progress dialog and skips the record upload. Otherwise it uploads the
     * record. Returning false lets the handler's own handleMessage run as well.
     */
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001)
                if (photoManger.failCount > 0) {
                    showSureDialog("照片上报失败,数据已保存到本地");
                    dismissDialog();
                } else
                    UploadFarmRecords();
            return false;
        }
    });
}
