/*
 * Market-post screen. The user picks a post type from a list fetched from the service, fills in
 * name, quantity, price and description, adds optional photos, and posts the record to
 * "MarketPublishingService". Tapping the type field loads the type names through getCropType,
 * stores them in TypeAll and shows them in a picker. On submit, bindValue checks the required
 * fields and maps the chosen name to RecordType by its position in TypeAll. Photos upload first
 * through MultiPhoto, and its completion message calls submit; with no photos, submit runs at
 * once. A "true" reply returns the filled MarkeEntity to the caller and closes the screen.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.MarkeEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.MultiPhoto;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMarketSupplyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_jiage)
    EditText etJiage;
    @BindView(R.id.et_miaoshu)
    EditText etMiaoshu;
    private Button buttonSubmit;
    private MultiPhoto takePhoto;
    private MyGridView gridView;
    private final int takePhotoCode = 1001;
    private WebServiceRequest webServiceRequest;
    private String uuid;
    private MarkeEntity addData = new MarkeEntity();
    /**
     * The default "1" is replaced in onCreate by the caller's "RecordType" extra. It is replaced
     * again in bindValue when the chosen type matches the first or second fetched name.
     */
    private String RecordType = "1";//是否为供应市场
    private EditText et_type, et_num;
    private AlertDialogUtil alertDialogUtil;
    /**
     * Filled only by getMarketType. bindValue reads its first two entries.
     */
    public String[] TypeAll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_market);
        ButterKnife.bind(this);
        // getStringExtra returns null when the caller sent no such extra. bindValue may still
        // overwrite the value later.
        RecordType = this.getIntent().getStringExtra("RecordType");
        initView();
    }

    private void initView() {
        initTileView("市场发布");
        gridView = (MyGridView) findViewById(R.id.grid_view);
        alertDialogUtil = new AlertDialogUtil(this);
        takePhoto = new MultiPhoto(this);
        uuid = UUID.randomUUID().toString();
        takePhoto.setData(gridView, takePhotoCode, uuid);
        webServiceRequest = new WebServiceRequest();
        buttonSubmit = (Button) findViewById(R.id.btn_submit);
        et_num = (EditText) findViewById(R.id.et_num);
        et_type = (EditText) findViewById(R.id.et_type);
        buttonSubmit.setOnClickListener(this);
        // Taps on the type field fetch the type list and show it.
        et_type.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        takePhoto.handle(data);
    }

    @Override
    public void onClick(View arg0) {
        int i = arg0.getId();
        if (i == R.id.btn_submit) {
            // bindValue runs first, so type and name are required before the description is
            // checked.
            if (!bindValue())
                return;
            String miaoshu = etMiaoshu.getText().toString().replaceAll("\\s+", "");
            if (miaoshu.equals("")) {
                makeToast("请描述您求购或供应的服务商品");
                return;
            }

           hideSoftInput();
            showDialog("正在发布...");
            buttonSubmit.setEnabled(false);
            List<MediaEntity> photoList = takePhoto.getPhotoList();
            /**
             * 图片路径添加到实体里
             */
            addData.imgList = new ArrayList<String>();
            for (MediaEntity mediaEntity : photoList) {
                addData.imgList.add(mediaEntity.photoPath);
            }
            if (photoList.size() > 0)
                takePhoto.upLoadMedia(handler, photoList);
            else
                submit();
        } else if (i == R.id.et_type) {
            getMarketType();
        }
    }

    public boolean bindValue() {
        // Only type and name are required; quantity and price may stay empty. Trimming means text
        // made only of spaces counts as empty.
        if (et_type.getText().toString().trim().equals("") || etName.getText().toString().trim().equals("")) {
            makeToast("请填写必填信息");
            return false;
        }
        String type = et_type.getText().toString();
        // Names are matched by position: the first fetched name gives "1" and the second gives
        // "2". Any other name leaves RecordType unchanged.
        if (type.equals(TypeAll[0])) {
            RecordType = "1";
        } else if (type.equals(TypeAll[1])) {
            RecordType = "2";
        }

        return true;
    }

    //获取发布类型
    public void getMarketType() {
        // The list is fetched again on every tap. The loading dialog is dismissed on both success
        // and failure.
        showDialog("正在加载...");
        List<WebParam> webParams = new ArrayList<>();
        webParams.add(new WebParam("type", "Market"));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants
                .WEBSERVICE_ADDRESS_far, "getCropType", webParams, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String data) {
                dismissDialog();
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    String name = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each item's Name is joined with a comma after it. For example,
                        // [{"Name":"A"},{"Name":"B"}] builds "A,B,", the last comma is cut to give
                        // "A,B", and the split gives ["A","B"]. A name that contains a comma
                        // becomes two entries. An empty array makes substring(0, -1) throw, and
                        // the catch shows the network toast.
                        name += jsonArray.getJSONObject(i).get("Name") + ",";
                    }
                    name = name.substring(0, name.length() - 1);
                    String[] names = name.split(",");
                    TypeAll = names;
                    // The picker is bound to et_type and lists the fetched names.
                    alertDialogUtil.showDialog(et_type, "发布类型", names);
                } catch (Exception e) {
                    makeToast("网络异常 " + data);
                }
            }

            @Override
            public void webserviceCallFailed(String methodName, String data) {
                dismissDialog();
                makeToast("网络异常 " + data);
            }
        });
    }

    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == takePhotoCode) {
                // Any failed photo upload stops the post and enables the button again for a retry.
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

        // Name and headPath go only on the entity returned to the caller; they are not in the
        // JSON.
        addData.Name = SharedPreUtil.read("userName");
        addData.headPath = SharedPreUtil.read("headUrl");

        addData.Guid = uuid;
        addData.RecordType = RecordType;
        addData.ProductName = etName.getText().toString();
        addData.ProductNum = et_num.getText().toString();
        addData.ProductSigPrice = etJiage.getText().toString();//单独价格
        addData.ProductTotalPrice = etJiage.getText().toString();//总价
        addData.ProductContents = etMiaoshu.getText().toString();
        addData.UserID = SharedPreUtil.read("userId");
        addData.updateTime = dfTime.format(new Date());
        JSONObject jsonObject = new JSONObject();
        // The JSON keys mirror the entity's field names. The whole object is sent as one strJson
        // parameter.
        try {
            jsonObject.put("Guid", uuid);
            jsonObject.put("RecordType", RecordType);
            jsonObject.put("ProductName", etName.getText().toString());
            jsonObject.put("ProductNum", et_num.getText().toString());
            jsonObject.put("ProductSigPrice", etJiage.getText().toString());//单独价格
            jsonObject.put("ProductTotalPrice", etJiage.getText().toString());//总价
            jsonObject.put("ProductContents", etMiaoshu.getText().toString());
            jsonObject.put("UserID", SharedPreUtil.read("userId"));
            jsonObject.put("updateTime", dfTime.format(new Date()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> webParams = new ArrayList<>();
        webParams.add(new WebParam("strJson", jsonObject.toString()));
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "MarketPublishingService", webParams, new WebServiceCallBack() {
            public void webserviceCallSucess(String methodName, String data) {
                dismissDialog();
                buttonSubmit.setEnabled(true);
                // Same reply rule as the text post: exactly "true" means success. Otherwise a
                // checkResult message is shown in a dialog, or the generic failure toast appears.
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
        // Stored under the key "Communicate" here too, so the caller must read that key.
        bundle.putSerializable("Communicate", addData);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
