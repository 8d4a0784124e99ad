/*
 * Runs user sign-up. A two-state farmer toggle chooses whether the form asks for name, sex and
 * birthday or for company name and address. Tapping the send button makes a code locally with
 * StrUtil.getCode, stores it in the code field and sends it with the phone number to the SendCode
 * web method. When the stored appCode is empty, getParams runs first. Registration goes ahead only
 * after checkInput matches the typed code and number against the values kept from the last send.
 * register then posts a JSON record to the Register web method and, on success, saves the returned
 * user and finishes with RESULT_OK.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.Activity.util.RegionPopWindow;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.jmessage.LoginUnit;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StrUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    protected static final int sendFail = 1002;
    protected static final int sendSuccess = 1001;

    @BindView(R.id.tv_farm_yes)
    TextView tvFarmYes;
    @BindView(R.id.tv_farm_no)
    TextView tvFarmNo;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_women)
    RadioButton rbWomen;
    @BindView(R.id.ll_sex)
    RelativeLayout llSex;
    @BindView(R.id.et_company_address)
    EditText etCompanyAddress;
    @BindView(R.id.ll_company_address)
    LinearLayout llCompanyAddress;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.rl_birth)
    RelativeLayout rlBirth;
    @BindView(R.id.et_birth)
    EditText etBirth;

    /**
     * FarmYes and FarmNo are only changed together in onClick, so exactly one is true at any time.
     * FarmYes starts true, so the farmer layout is the default.
     */
    boolean FarmYes = true;
    boolean FarmNo = false;

    private EditText editTextNumber;
    private EditText editTextPassword;
    private EditText editTextCode;

    private EditText et_password_confirm;
    private EditText editTextAddress;
    private Button btnRegister;
    private TextView btnSendCode;

    /**
     * Number the last code was sent to. checkInput rejects registration when the typed number
     * differs from it.
     */
    private String mobile = "";
    /**
     * Last locally generated code. checkInput compares its decimal string with the typed text.
     */
    private int code;
    RegionPopWindow regionPopWindow;

    /**
     * Sixty-second cooldown that ticks every second. While it runs, the send button is disabled
     * and shows the seconds left, and onFinish enables it again. Example: 42,500 ms left gives
     * times = 42.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {
            long times = millisUntilFinished / 1000;
            // Integer division gives 0 when fewer than 1000 ms remain, and the label then keeps
            // the previous count.
            if (times != 0) {
                btnSendCode.setText(times + "秒后重试");
            }
            btnSendCode.setEnabled(false);

        }

        public void onFinish() {
            btnSendCode.setEnabled(true);
            btnSendCode.setText("重新获取");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must happen before initView, which uses the bound tvFarmYes, tvFarmNo and
        // etBirth fields.
        ButterKnife.bind(this);

        initView();

        // The address handler, checkInput and register all read the region fields of this popup.
        regionPopWindow = new RegionPopWindow(this);
    }

    private void initView() {
        initTileView("注册");

        // 如果本地没有行政区数据，则请求接口
        DataBaseUtil dbu = new DataBaseUtil();
        boolean isDistrict = dbu.hastDistrict();
        dbu.close();
        if (!isDistrict) {
            getDictionary();
        }

        // et_address is the same view as the bound etAddress field, so clearing etAddress in
        // updateView also empties what checkInput reads here.
        editTextAddress = (EditText) findViewById(R.id.et_address);
        editTextPassword = (EditText) findViewById(R.id.et_password);
        editTextNumber = (EditText) findViewById(R.id.et_number);
        editTextCode = (EditText) findViewById(R.id.et_code);
        btnSendCode = (TextView) findViewById(R.id.btn_send_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
        btnRegister.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        editTextAddress.setOnClickListener(this);

        tvFarmYes.setOnClickListener(this);
        // Only the yes label is marked selected at start, which matches FarmYes = true and FarmNo
        // = false.
        tvFarmYes.setSelected(FarmYes);
        tvFarmNo.setOnClickListener(this);
        etBirth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // 注册
                if (checkInput()) {
                    register();
                }
                break;
            case R.id.btn_send_code:
                // 发送验证码
                mobile = editTextNumber.getText().toString().trim();
                // Only the length is checked, so any 11-character text passes. Any other length
                // shows a toast and returns without starting the timer.
                if (mobile.length() != 11) {
                    makeToast("请输入正确的手机号");
                    return;
                } else {
                    // The cooldown starts before any request, so the button stays locked for 60 s
                    // even if the send later fails.
                    timer.start();

                    // When appCode is empty, sendCode runs only from the getParams callback, after
                    // that call has returned.
                    if (SharedPreUtil.read("appCode").equals("")) {
                        // 重新获取授权码
                        getParams(new ResultBack() {
                            @Override
                            public void onResultBack(Object result) {
                                sendCode();
                            }
                        });
                    } else {
                        sendCode();
                    }
                }
                break;
            case R.id.et_address:
                // 弹窗
                hideSoftInput();
                // The type is "1" for farmers and "0" otherwise. The callback joins the four
                // region parts held by the popup into the address text, and register sends the
                // same parts as separate fields.
                String type = "0";
                if (FarmYes) type = "1";// 行政区
                regionPopWindow.showPopupWindow(type, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        editTextAddress.setText(regionPopWindow.city + regionPopWindow.country + regionPopWindow.Township + regionPopWindow.Village);
                    }
                });
                break;
            case R.id.et_birth:
                // 生日
                if (dateTimeTool == null) {
                    dateTimeTool = new DateTimeTool(this);
                }
                dateTimeTool.showTimePickerView(etBirth.getText().toString(), new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        etBirth.setText(result.toString());
                    }
                }
                );

                break;
            case R.id.tv_farm_yes:
            case R.id.tv_farm_no:
                // 是否种植户
                if (v.getId() == R.id.tv_farm_yes && FarmYes) {
                    return;
                }
                if (v.getId() == R.id.tv_farm_no && FarmNo) {
                    return;
                }
                FarmYes = !FarmYes;
                FarmNo = !FarmNo;
                tvFarmYes.setSelected(FarmYes);
                tvFarmNo.setSelected(FarmNo);
                updateView();
                break;
        }
    }

    DateTimeTool dateTimeTool;

    private void updateView() {
        // 是否种植户改变时，界面会变化部分内容：输入框、下拉列表、是否居民
        etAddress.setText("");
        if (FarmYes) {
            // 为种植户
            llCompany.setVisibility(View.GONE);
            llCompanyAddress.setVisibility(View.GONE);
            llName.setVisibility(View.VISIBLE);
            llSex.setVisibility(View.VISIBLE);
            rlBirth.setVisibility(View.VISIBLE);
        } else {
            // 非种植户
            llCompany.setVisibility(View.VISIBLE);
            llCompanyAddress.setVisibility(View.VISIBLE);
            llName.setVisibility(View.GONE);
            llSex.setVisibility(View.GONE);
            rlBirth.setVisibility(View.GONE);
        }
    }

    /**
     * 验证输入信息
     */
    private boolean checkInput() {
        // Fields are trimmed first, so text that is only spaces counts as empty. Checks run in
        // order: common fields, then type-specific fields, then the code, the number match, the
        // password match and, for farmers, a chosen village. The first failure shows one toast and
        // returns false.
        String mobile = editTextNumber.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();
        String rePassword = et_password_confirm.getText().toString().trim();
        String address = editTextAddress.getText().toString().trim();
        if (mobile.equals("") || password.equals("") || rePassword.equals("") || address.equals("")) {
            makeToast("请输入注册信息");
            return false;
        } else if (FarmYes && etName.getText().toString().trim().equals("")) {
            makeToast("请输入注册信息");
            return false;
        } else if (!FarmYes && (etCompany.getText().toString().trim().equals("") || etCompanyAddress.getText().toString().trim().equals(""))) {
            makeToast("请输入注册信息");
            return false;
        } else {
            String code = editTextCode.getText().toString().trim();
            if (code.equals("")) {
                makeToast("请输入验证码");
                return false;
            } else if (!code.equals(String.valueOf(this.code))) {
                makeToast("验证码错误");
                return false;
            } else if (!mobile.equals(this.mobile)) {
                makeToast("手机号与验证不匹配");
                return false;
            } else if (!rePassword.equals(password)) {
                makeToast("两次输入密码不一致");
                return false;
            } else if (FarmYes && regionPopWindow.Village.equals("")) {
                makeToast(getResources().getString(R.string.isvillage));
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The number is read again and a new code replaces the old one on every send, so only the
        // most recent code passes checkInput.
        mobile = editTextNumber.getText().toString().trim();
        code = StrUtil.getCode();
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("telphone", mobile));
        params.add(new WebParam("code", String.valueOf(code)));
        params.add(new WebParam("type", 1));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "SendCode", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String tag, String result) {
                // Only the exact reply "true" counts as sent. Any other reply, or a transport
                // failure, shows the failure toast, and the generated code stays stored either
                // way.
                if (result.equals("true")) {
                    makeToastLong("验证码已发送");
                } else {
                    makeToastLong("验证码发送失败");
                }
            }

            @Override
            public void webserviceCallFailed(String tag, String result) {
                makeToastLong("验证码发送失败");
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // The whole record is sent as one JSON string in the single strJSON parameter. Each
        // attempt gets a new random UUID as userid.
        String mobile = editTextNumber.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();

        List<WebParam> params = new ArrayList<>();
        try {
            JSONObject json = new JSONObject();
            json.put("userid", UUID.randomUUID().toString());
            json.put("City", regionPopWindow.city);
            json.put("Country", regionPopWindow.country);
            json.put("Township", regionPopWindow.Township);
            json.put("Village", regionPopWindow.Village);


            String username=etName.getText().toString().trim();
            String companyName = etCompany.getText().toString().trim();
            String companyAddress = etCompanyAddress.getText().toString().trim();
            String Birthday = etBirth.getText().toString();
            // Farmers send Type "1" with empty company fields. Others send Type "3" with an empty
            // birthday, and the company name is also sent as username.
            if (FarmYes) {
                json.put("Type", "1");
                companyName = "";
                companyAddress = "";
            } else {
                json.put("Type", "3");
                Birthday = "";

                username=companyName;
            }


            json.put("Password", password);
            json.put("Birthday", Birthday);
            json.put("TelPhone", mobile);
            // Sex is sent for both types: "1" when rbMan is checked, otherwise "2".
            json.put("Sex", rbMan.isChecked() ? "1" : "2");
            json.put("username", username);
            json.put("companyName", companyName);
            json.put("companyAddress", companyAddress);

            params.add(new WebParam("strJSON", json.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is dismissed in both callbacks. On success that happens before the reply is
        // parsed.
        showDialog("正在注册...");

        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "Register", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String tag, String result) {
                try {
                    dismissDialog();
                    JSONObject json = new JSONObject(result);
                    // The reply's result flag chooses the path. When it is false, message is shown
                    // as text. When it is true, message is read as the user object to store.
                    if (!json.getBoolean("result")) {
                        makeToast(json.getString("message"));
                    } else {
                        SharedPreUtil.saveUserInfo(json.getJSONObject("message"));
                        // The user is marked logged in and LoginUnit.MessageLoginMyUser is called
                        // before RESULT_OK is returned to the caller.
                        SharedPreUtil.save("logined", "1");
                        LoginUnit loginUnit = new LoginUnit();
                        loginUnit.MessageLoginMyUser();
                        makeToast("已注册!");
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    // Any parse error lands here, such as a reply that is not JSON or a missing
                    // key, and shows a generic failure toast.
                    makeToastFailure("注册失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String tag, String result) {
                dismissDialog();
                makeToastFailure("注册失败,请检查网络!");
            }
        });
    }

}
