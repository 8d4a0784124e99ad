/*
 * Shows one crop-disease requirement passed in through the intent extra "require" and, while it is
 * not yet submitted, lets the user edit its description and address and publish it. initView locks
 * the fields that come from the Require, initData fills every field and picks read-only or
 * editable mode from the submited flag, and submit validates before submitData sends the object to
 * the AddRequire web method. A "true" reply hands the updated Require back to the caller through
 * setResult.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Require;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布需求或需求详情
 */
public class RequireDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_plant;
    private EditText et_desname;
    private EditText et_ver;
    private EditText et_des;
    private EditText et_area;
    private EditText et_address;
    private Button btnSubmit;
    /**
     * The object being shown and edited; submitData writes the edited text into this same instance
     * and setResult returns it to the caller.
     */
    private Require require;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_require);
        // Must be read before initData, which dereferences it for every field.
        require = (Require) getIntent().getSerializableExtra("require");
        initView();
        initData();
    }

    private void initView() {
        initTileView("发布需求");
        et_plant = (EditText) findViewById(R.id.et_plant);
        et_desname = (EditText) findViewById(R.id.et_desname);
        et_ver = (EditText) findViewById(R.id.et_ver);
        et_des = (EditText) findViewById(R.id.et_des);
        et_area = (EditText) findViewById(R.id.et_area);
        et_address = (EditText) findViewById(R.id.et_address);

        // Crop, variety, area and disease name are filled from the passed Require and are never
        // typed here, so they are locked and their hints cleared.
        et_plant.setEnabled(false);
        et_ver.setEnabled(false);
        et_area.setEnabled(false);
        et_desname.setEnabled(false);
        et_plant.setHint("");
        et_ver.setHint("");
        et_area.setHint("");
        et_desname.setHint("");

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    private void initData() {
        et_plant.setText(require.PlantName);
        et_ver.setText(require.VarietyName);
        et_des.setText(require.Description);
        // The mu unit is appended to the area, e.g. an Area of 5 is shown as "5亩".
        et_area.setText(require.Area + "亩");
        et_address.setText(require.Address);
        et_desname.setText(require.DiseasesName);
        // A submitted requirement becomes read-only: description and address are locked, the
        // submit button is removed and the title switches to the details wording.
        if (require.submited) {
            et_address.setEnabled(false);
            et_des.setEnabled(false);
            et_des.setHint("\n\n\n");
            btnSubmit.setVisibility(View.GONE);
            initTileView("需求详情");
        } else {
            et_address.setEnabled(true);
            et_des.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Fields are checked in this order and the first empty one stops with a toast; text is
        // trimmed, so whitespace-only counts as empty. The description is not checked.
        if (et_plant.getText().toString().trim().equals("")) {
            makeToast("发病作物不能为空");
            return;
        }
        if (et_desname.getText().toString().trim().equals("")) {
            makeToast("病害名称不能为空");
            return;
        }

        if (et_address.getText().toString().trim().equals("")) {
            makeToast("发病地址不能为空");
            return;
        }
        if (et_area.getText().toString().trim().equals("")) {
            makeToast("发病面积不能为空");
            return;
        }
        submitData();
    }


    /**
     * 上传数据
     */
    private void submitData() {
        try {
            // Only description and address are editable, so only they are copied back; CreateTime
            // is the current time formatted by the base class's dfTimeMin.
            require.Description = et_des.getText().toString().trim();
            require.Address = et_address.getText().toString().trim();
            require.CreateTime = dfTimeMin.format(new Date());
            Gson gson = new Gson();
            List<WebParam> list = new ArrayList<>();
            // The whole Require is sent as one JSON string under the parameter name strJSON.
            String json = gson.toJson(require);
            WebParam param1 = new WebParam("strJSON", json);
            list.add(param1);
            new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants
                    .WEBSERVICE_ADDRESS_far, "AddRequire", list, new WebServiceCallBack() {
                @Override
                public void webserviceCallSucess(String requestCode, String response) {
                    // Only the exact reply "true" counts as success; any other body shows the
                    // failure toast and leaves the screen open for another try.
                    if (response.equals("true")) {
                        makeToast("发布成功");
                        setResult();
                    } else {
                        makeToastLongFailure("发布失败");
                    }
                }

                @Override
                public void webserviceCallFailed(String requestCode, String response) {
                    makeToastLongFailure("发布失败,请检查网络");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list position the caller passed in, 0 if absent, and the Require marked
     * submitted under the key "Require", then closes, so the caller can update that row and later
     * open it read-only.
     */
    private void setResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", getIntent().getIntExtra("position", 0));
        require.submited = true;
        bundle.putSerializable("Require", require);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
