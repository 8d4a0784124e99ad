/*
 * Collects one pesticide-use record from a form and reports it. The date field opens
 * DateTimeTool's picker on tap and starts at today. submit first checks that the pesticide and
 * crop names are filled in. It then builds a JSON object from the fields plus the user and place
 * values saved in SharedPreUtil, and sends it as the strJson parameter to WEBSERVICE_ADDRESS. The
 * screen closes only when the reply text contains "true"; otherwise the form stays filled so the
 * user can try again.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Mine › 农药调研: records one use of a pesticide (用药登记) and sends it as strJson to the SOAP
 * operation Constants.UpPesticideUse.
 */
public class PesticideUseActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPesticide, etCrop, etTarget, etDosage, etArea, etDate;
    private DateTimeTool dateTimeTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesticide_use);
        initTileView("农药调研");
        etPesticide = (EditText) findViewById(R.id.et_pesticide);
        etCrop = (EditText) findViewById(R.id.et_crop);
        etTarget = (EditText) findViewById(R.id.et_target);
        etDosage = (EditText) findViewById(R.id.et_dosage);
        etArea = (EditText) findViewById(R.id.et_area);
        etDate = (EditText) findViewById(R.id.et_date);
        // Not focusable, so a tap reaches onClick and opens the picker instead of the keyboard.
        etDate.setFocusable(false);
        // Prefilled with today in dfDate's format, so a record sent without picking a date uses
        // the current day.
        etDate.setText(dfDate.format(new Date()));
        dateTimeTool = new DateTimeTool(this);
        etDate.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_date:
                dateTimeTool.showDatePickerDialog(etDate);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        hideSoftInput();
        // Only these two fields are required, and trim makes whitespace-only input count as empty.
        // The other fields may be sent as empty strings.
        if (etPesticide.getText().toString().trim().equals("") || etCrop.getText().toString().trim().equals("")) {
            makeToast("请填写农药名称和使用作物");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // A new random Guid is made on each submit. Submitting again after a failed attempt
            // therefore sends the record under a different id.
            json.put("Guid", UUID.randomUUID().toString());
            json.put("UserId", SharedPreUtil.read("userId"));
            json.put("City", SharedPreUtil.read("city"));
            // County takes its value from the "country" preference key.
            json.put("County", SharedPreUtil.read("country"));
            json.put("PesticideName", etPesticide.getText().toString().trim());
            json.put("CropName", etCrop.getText().toString().trim());
            json.put("Target", etTarget.getText().toString().trim());
            json.put("Dosage", etDosage.getText().toString().trim());
            json.put("Area", etArea.getText().toString().trim());
            // UseDate is sent exactly as the field shows it, untrimmed, in the format written by
            // the picker or by dfDate.
            json.put("UseDate", etDate.getText().toString());
            // UploadTime is the moment of sending, formatted by dfTime.
            json.put("UploadTime", dfTime.format(new Date()));
        } catch (Exception e) {
            // If a put fails, the request still goes out with whatever keys were added before the
            // failure.
            e.printStackTrace();
        }
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("strJson", json.toString()));
        showDialog("正在上报...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS,
                Constants.UpPesticideUse, params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        // Success is judged by a substring test: any reply text that contains
                        // "true" counts.
                        if (result.contains("true")) {
                            makeToastLong("上报成功");
                            finish();
                        } else {
                            makeToastFailure("上报失败");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        // The form keeps its values, so pressing submit again retries with a new
                        // Guid.
                        makeToastFailure("上报失败,请检查网络!");
                    }
                });
    }
}
