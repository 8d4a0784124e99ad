/*
 * Lets a user apply to become an expert and shows the state of an earlier application. onCreate
 * gives the shared auditEntity a random Record id, wires the views and asks the
 * getApplicationStatus web method for this user's state; the reply either leaves the form visible
 * or switches the result panel to pending, accepted or rejected. A rejection copies the old
 * answers into auditEntity so the reapply button can refill the form. Submitting first copies the
 * form into auditEntity through bindValue, then submit sends it as JSON to ApplicationSpecialist
 * and closes the screen on a "true" reply.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.AuditEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyExprertActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout view_result;
    public ImageView image, iv_Address, iv_status;
    public RelativeLayout iv_delete, rl_add, rl_image;
    public ScrollView view_content;

    private EditText et_type, et_name, technical_title, name_institution, et_personal;
    public TextView tv_status, tv_time, tv_reson;
    public LinearLayout ll_info;
    public Button btn_apply_agin;

    private AlertDialogUtil alertDialogUtil;

    /**
     * Holds the application being edited: Record is set once in onCreate and reused on every
     * submit from this screen, while the text fields come from bindValue or from a rejected
     * earlier application.
     */
    public AuditEntity auditEntity = new AuditEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_expert);
        auditEntity.Record = UUID.randomUUID().toString();
        initView();
        // The status request starts only after the views exist, since its callback toggles
        // view_content and the result panel.
        getApplicationStatus();

    }

    private void initView() {
        initTileView("申请专家");
        alertDialogUtil = new AlertDialogUtil(this);
        et_type = (EditText) findViewById(R.id.et_type);
        et_name = (EditText) findViewById(R.id.et_name);
        technical_title = (EditText) findViewById(R.id.technical_title);
        name_institution = (EditText) findViewById(R.id.name_institution);
        et_personal = (EditText) findViewById(R.id.et_personal);
        btn_apply_agin = (Button) findViewById(R.id.btn_apply_agin);

        view_content = (ScrollView) findViewById(R.id.view_content);
        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        iv_delete = (RelativeLayout) findViewById(R.id.iv_delete);

        view_result = (RelativeLayout) findViewById(R.id.view_result);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_reson = (TextView) findViewById(R.id.tv_reson);
        tv_status = (TextView) findViewById(R.id.tv_status);
        iv_Address = (ImageView) findViewById(R.id.iv_Address);
        image = (ImageView) findViewById(R.id.image);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        btn_apply_agin.setOnClickListener(this);
        et_type.setOnClickListener(this);
        findViewById(R.id.btn_apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The field of expertise is not typed; tapping it loads options from the server and
            // opens a multi-select dialog bound to this field.
            case R.id.et_type:
                getShopsName();
                break;
            case R.id.btn_apply:
                // The request starts only when the required fields are filled and copied into
                // auditEntity.
                if (bindValue()) {
                    showDialog("正在申请...");
                    submit();
                }
                break;
            case R.id.btn_apply_agin:
                setOldData();
                break;
        }

    }

    /**
     * Name, field, title and institution are required; the personal introduction may be empty. On
     * success all five trimmed values are copied into auditEntity, replacing any values restored
     * from a rejected application.
     */
    public boolean bindValue() {
        if (et_type.getText().toString().trim().equals("") || et_name.getText().toString().trim().equals("") || technical_title.getText().toString().trim().equals("") || name_institution.getText().toString().trim().equals("")) {
            makeToast("请填写必填信息");
            return false;

        } else {

            auditEntity.RealName = et_name.getText().toString().trim();
            auditEntity.ProfeField = et_type.getText().toString().trim();
            auditEntity.TheTitle = technical_title.getText().toString().trim();
            auditEntity.Unit = name_institution.getText().toString().trim();
            auditEntity.Contents = et_personal.getText().toString().trim();
            return true;

        }
    }

    /**
     * Asks getCropType for type Experts, joins each item's Name with commas, drops the trailing
     * comma and splits again; e.g. [{"Name":"A"},{"Name":"B"}] gives "A,B," then ["A","B"]. A name
     * that contains a comma becomes separate options, and an empty array makes substring throw,
     * which lands in the catch and shows the toast with the raw reply.
     */
    public void getShopsName() {
        showDialog("正在加载...");
        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("type", "Experts"));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getCropType", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String MethodName, String strJson) {

                dismissDialog();
                try {
                    JSONArray jaArr = new JSONArray(strJson);
                    String type = "";
                    for (int i = 0; i < jaArr.length(); i++) {
                        type += jaArr.getJSONObject(i).get("Name") + ",";
                    }

                    String[] stringArrays = type.substring(0, type.length() - 1).split(",");
                    alertDialogUtil.SelectMoreDialog(et_type, stringArrays);


                } catch (Exception e) {
                    makeToast("网络异常 " + strJson);
                }
            }

            @Override
            public void webserviceCallFailed(String MethodName, String strErr) {
                dismissDialog();
                makeToast("网络异常 " + strErr);
            }
        });
    }

    /**
     * Builds the JSON body field by field from auditEntity, with the user id read from shared
     * preferences; a failing put is printed and the partly filled object is still sent as strJson.
     */
    public void submit() {

        JSONObject params = new JSONObject();
        try {
            params.put("Record", auditEntity.Record);
            params.put("UserId", SharedPreUtil.read("userId"));
            params.put("RealName", auditEntity.RealName);
            params.put("ProfeField", auditEntity.ProfeField);
            params.put("TheTitle", auditEntity.TheTitle);
            params.put("Unit", auditEntity.Unit);
            params.put("Contents", auditEntity.Contents);

        } catch (Exception e) {
            e.printStackTrace();
        }

        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("strJson", params.toString()));
        showDialog("正在申请...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "ApplicationSpecialist", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String MethodName, String strJson) {
                dismissDialog();

                // Exact "true" means the application was stored and the screen closes; any other
                // reply is appended to the failure toast and the form stays open.
                if (strJson.equals("true")) {
                    makeToastLong("申请成功,等待审核");
                    finish();
                } else {
                    makeToastFailure("申请失败" + strJson);
                }

            }

            @Override
            public void webserviceCallFailed(String MethodName, String strErr) {
                dismissDialog();
                makeToastFailure("申请失败" + strErr);
            }
        });

    }


    /**
     * Pending state: the result panel replaces the apply button, the time and reason block stays
     * invisible but keeps its layout space, and no reapply is offered.
     */
    private void auditIng() {
        view_result.setVisibility(View.VISIBLE);
        btn_apply_agin.setVisibility(View.GONE);
        ll_info.setVisibility(View.INVISIBLE);
        tv_status.setText("申请受理中");
        findViewById(R.id.btn_apply).setVisibility(View.GONE);

        Glide.with(this).load(R.mipmap.icon_wait).into(iv_status);

    }


    /**
     * Accepted state: same layout as pending, with the green complete icon and no reapply button.
     */
    private void auditSuccess() {
        view_result.setVisibility(View.VISIBLE);
        btn_apply_agin.setVisibility(View.GONE);
        ll_info.setVisibility(View.INVISIBLE);
        tv_status.setText("您已成为专家");
        findViewById(R.id.btn_apply).setVisibility(View.GONE);

        Glide.with(this).load(R.mipmap.icon_complete_green).into(iv_status);

    }

    /**
     * Rejected state is the only one that shows the approval time, the reason and the reapply
     * button.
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

    public void getApplicationStatus() {
        showDialog("正在加载...");
        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("Type", "3"));
        list.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getApplicationStatus", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String MethodName, String strJson) {
                dismissDialog();
                try {
                    // The literal reply compared here leaves the form visible; any other reply is
                    // parsed as a JSON array whose first element is this user's application.
                    if (strJson.equals("flase")) {
                        view_content.setVisibility(View.VISIBLE);
                    } else {
                        JSONArray jaArr = new JSONArray(strJson);
                        // This local auditEntity hides the field, so ApplyExprertActivity.this is
                        // needed below to reach the activity's copy.
                        AuditEntity auditEntity = new Gson().fromJson(jaArr.getJSONObject(0).toString(), AuditEntity.class);
                        // ApplyState 0, 1 and 2 select pending, accepted and rejected; any other
                        // value changes no view. A null state, a non-array reply or an empty array
                        // throws into the catch, which shows the raw reply in a toast.
                        String status = auditEntity.ApplyState;
                        if (status.equals("0"))
                            auditIng();
                        if (status.equals("1"))
                            auditSuccess();
                        if (status.equals("2")) {
                            // Only these five answers are copied; Record keeps the fresh id from
                            // onCreate, so a reapplication is sent under a new Record.
                            ApplyExprertActivity.this.auditEntity.RealName = auditEntity.RealName;
                            ApplyExprertActivity.this.auditEntity.ProfeField = auditEntity.ProfeField;
                            ApplyExprertActivity.this.auditEntity.TheTitle = auditEntity.TheTitle;
                            ApplyExprertActivity.this.auditEntity.Unit = auditEntity.Unit;
                            ApplyExprertActivity.this.auditEntity.Contents = auditEntity.Contents;

                            auditFail(auditEntity.ApprovalTime, auditEntity.ThroughWhy);
                        }
                    }

                } catch (Exception e) {
                    makeToast("网络异常 " + strJson);
                }
            }

            @Override
            public void webserviceCallFailed(String MethodName, String strErr) {
                dismissDialog();
                makeToast("网络异常 " + strErr);
            }
        });
    }

    /**
     * Hides the result panel and brings back the form and apply button, filled with the answers
     * kept from the rejected application.
     */
    private void setOldData() {
        findViewById(R.id.btn_apply).setVisibility(View.VISIBLE);
        view_content.setVisibility(View.VISIBLE);
        view_result.setVisibility(View.GONE);

        et_name.setText(auditEntity.RealName);
        et_type.setText(auditEntity.ProfeField);
        technical_title.setText(auditEntity.TheTitle);
        name_institution.setText(auditEntity.Unit);
        et_personal.setText(auditEntity.Contents);
    }
}
