/*
 * Lets a user publish a crop-disease request: the chosen crop decides which variety and
 * disease-name choices are offered, the form is checked, and the filled Require is sent to the
 * remote AddRequire web method as JSON. onCreate first checks for a local dictionary and calls
 * getDictionary if the database has none, then wires the views. Picking a crop in the dialog calls
 * initData, which reloads verList from the database and desnameList from string resources, and
 * switches each field between picker and free-text mode. On a "true" reply the Require is handed
 * back to the caller through the result Intent and the screen closes.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Require;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AddRequireActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_plant, et_desname, et_ver, et_des, et_area, et_address, et_test_name;
    /**
     * Fixed crop choices for the picker; only the first four have disease-name arrays in getArray,
     * so 其他 leads to free-text disease entry.
     */
    private String[] plants = new String[]{"水稻", "玉米", "大豆", "马铃薯", "其他"};
    /**
     * Choices for the current crop, null until a crop is first picked; the variety and
     * disease-name click handlers check for null and length before opening a dialog.
     */
    private String[] verList, desnameList;
    private AlertDialogUtil alertDialogUtil;
    /**
     * Shared arrow icon, made once in initView and reused by setEditText whenever a field goes
     * back to picker mode.
     */
    private Drawable drawable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_require);

        // The handle is closed right after the dictionary check, before any network fetch starts.
        final DataBaseUtil db = new DataBaseUtil();
        boolean result = db.hasDiationary();
        db.close();
        if (!result) {
            getDictionary();
        }
        initView();
    }

    private void initView() {
        alertDialogUtil = new AlertDialogUtil(this);
        initTileView("发布需求");
        et_plant = (EditText) findViewById(R.id.et_plant);
        et_desname = (EditText) findViewById(R.id.et_desname);
        et_ver = (EditText) findViewById(R.id.et_ver);
        et_des = (EditText) findViewById(R.id.et_des);
        et_area = (EditText) findViewById(R.id.et_area);
        et_address = (EditText) findViewById(R.id.et_address);
        et_test_name = (EditText) findViewById(R.id.et_test_name);

        // Bounds are half the drawable's minimum size, e.g. a 48x48 minimum gives bounds
        // 0,0,24,24.
        drawable = getResources().getDrawable(R.mipmap.icon_down_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);//必须设置图片大小，否则不显示
        et_plant.setCompoundDrawables(null, null, drawable, null);
        et_desname.setCompoundDrawables(null, null, drawable, null);
        et_ver.setCompoundDrawables(null, null, drawable, null);
        et_test_name.setCompoundDrawables(null, null, drawable, null);
        et_plant.setOnClickListener(this);
        et_desname.setOnClickListener(this);
        et_ver.setOnClickListener(this);
        et_test_name.setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.et_plant:
                alertDialogUtil.showDialogCanBack(et_plant, "选择发病作物", plants, new ResultBack() {
                    @Override
                    public void onResultBack(Object o) {
                        String oldPla = et_plant.getText().toString();
                        String curPla = o.toString();
                        // Re-picking the same crop is ignored, so variety and disease values
                        // already chosen are not cleared by initData.
                        if (!oldPla.equals(curPla)) {
                            et_plant.setText(curPla);
                            initData(curPla);
                        }
                    }
                });
                break;
            case R.id.et_ver:
                // Variety and disease-name dialogs need a crop first because their lists come from
                // initData; when the list is empty the field was made typeable instead and no
                // dialog opens.
                String curPla = et_plant.getText().toString();
                if (curPla.equals("")) {
                    makeToast("请先选择发病作物");

                } else if (verList != null && verList.length > 0) {
                    alertDialogUtil.showDialogBySearch(et_ver, "选择发病品种", curPla, verList);
                }
                break;
            case R.id.et_desname:
                String curPlas = et_plant.getText().toString();
                if (curPlas.equals("")) {
                    makeToast("请先选择发病作物");

                } else if (desnameList != null && desnameList.length > 0) {
                    alertDialogUtil.showDialogBySearch(et_desname, "选择病害名称", "", desnameList);
                }
                break;
        }
    }

    /**
     * Clears the dependent fields, then loads varieties from the local dictionary under the crop
     * name and category 品种, and disease names from the crop's string array. A non-empty list turns
     * the field into a picker with the arrow icon; an empty one makes it typeable with an input
     * hint, e.g. 其他 has no case in getArray, so the disease name becomes free text.
     */
    private void initData(String curPla) {
        et_desname.setText("");
        et_ver.setText("");
        DataBaseUtil db = new DataBaseUtil();
        verList = db.getDictionarys(curPla, "品种");
        db.close();
        if (verList.length > 0) {
            et_ver.setHint("选择发病品种");
            setEditText(et_ver, false);
        } else {
            setEditText(et_ver, true);
            et_ver.setHint("输入发病品种");
        }

        desnameList = getArray(curPla);
        if (desnameList.length > 0) {
            et_desname.setHint("选择病害名称");
            setEditText(et_desname, false);
        } else {
            setEditText(et_desname, true);
            et_desname.setHint("输入病害名称");
        }

    }

    /**
     * canInput true removes the arrow and lets the field take focus and show a cursor; false
     * restores the arrow and blocks focus, so a tap reaches the click listener instead of starting
     * text entry.
     */
    private void setEditText(EditText et, boolean canInput) {

        if (canInput) {
            et.setCompoundDrawables(null, null, null, null);
        } else {
            et.setCompoundDrawables(null, null, drawable, null);
        }

        et.setCursorVisible(canInput);
        et.setFocusable(canInput);
        et.setFocusableInTouchMode(canInput);
    }


    /**
     * Maps a crop name to its resource array; any name without a case, including 其他 or an empty
     * string, returns an empty array.
     */
    public String[] getArray(String plant) {
        String[] array = new String[0];

        switch (plant) {
            case "水稻":
                array = getResources().getStringArray(R.array.shuidao);
                break;
            case "玉米":
                array = getResources().getStringArray(R.array.yumi);
                break;
            case "大豆":
                array = getResources().getStringArray(R.array.dadou);
                break;
            case "马铃薯":
                array = getResources().getStringArray(R.array.malingshu);
                break;
        }

        return array;

    }


    /**
     * Checks crop, disease name, address and area in that order and shows only the first missing
     * one; variety and description may be empty.
     */
    private void submit() {

        if (et_plant.getText().toString().trim().equals("")) {
            makeToast("发病作物不能为空");
        } else if (et_desname.getText().toString().trim().equals("")) {
            makeToast("病害名称不能为空");
        } else if (et_address.getText().toString().trim().equals("")) {
            makeToast("发病地址不能为空");
        } else if (et_area.getText().toString().trim().equals("")) {
            makeToast("发病面积不能为空");
        } else {
            submitData();
        }

    }

    /**
     * Fields are trimmed, Type is fixed at 2, CreateTime uses the inherited dfTimeMin format, and
     * each submit makes a fresh random Guid. Gson serializes the whole Require, which is sent as
     * the single strJSON parameter.
     */
    private void submitData() {
        try {

            final Require require = new Require();
            require.Guid = UUID.randomUUID().toString();
            require.UserId = SharedPreUtil.read("userId");
            require.CreateTime = dfTimeMin.format(new Date());
            require.PlantName = et_plant.getText().toString().trim();
            require.DiseasesName = et_desname.getText().toString().trim();
            require.VarietyName = et_ver.getText().toString().trim();
            require.Description = et_des.getText().toString().trim();
            require.Address = et_address.getText().toString().trim();
            require.Type = 2;
            require.Area = convertDouble(et_area.getText().toString().trim());

            Gson gson = new Gson();
            List<WebParam> list = new ArrayList<>();
            String json = gson.toJson(require);
            list.add(new WebParam("strJSON", json));

            new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "AddRequire", list, new WebServiceCallBack() {

                @Override
                public void webserviceCallSucess(String MethodName, String json) {

                    // Only the exact reply "true" counts as success; any other body shows the
                    // failure toast and keeps the form open for another try.
                    if (json.equals("true")) {
                        makeToast("发布成功");

                        setResult(require);
                    } else {
                        makeToastLongFailure("发布失败");
                    }
                }

                @Override
                public void webserviceCallFailed(String MethodName, String strErr) {
                    makeToastLongFailure("发布失败,请检查网络");
                }
            });

        } catch (Exception e) {
            // Any exception while building or sending the request is only printed; the user gets
            // no toast.
            e.printStackTrace();
        }

    }

    /**
     * Returns the published Require to the caller as the Serializable extra "Require" with
     * RESULT_OK, then closes the screen.
     */
    private void setResult(Require require) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Require", require);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();

    }
}
