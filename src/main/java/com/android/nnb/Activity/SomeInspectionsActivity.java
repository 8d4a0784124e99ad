/*
 * Lets the user fill in a vegetable price report and submit it to a web service. On start it
 * requests the variety list and the unit list, and keeps built-in fallbacks if either call fails.
 * The city and county pickers read regions from the local database, and they go to the server only
 * when the local query returns nothing. The address comes back from WebViewAddressActivity through
 * onActivityResult. On submit all inputs are packed into one JSON string, and the form is cleared
 * when the service replies true. arr, price, list and countryList are the option caches that the
 * pickers read.
 */
package com.android.nnb.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.entity.Location;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SomeInspectionsActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_apply;
    public ImageView iv_Address;
    /**
     * Variety options; null until GetVegetablesType gets a reply or fails.
     */
    private String[] arr;
    /**
     * Unit options, filled the same way by GetPriceDictionary.
     */
    private String[] price;
    private AlertDialogUtil alertDialogUtil;
    private EditText et_address;
    /**
     * Last location returned by the address screen; set in onActivityResult.
     */
    private Location LocationEntity;
    @BindView(R.id.iv_Dishes)
    ImageView ivDishes;
    @BindView(R.id.Dishes)
    EditText Dishes;
    @BindView(R.id.Address)
    EditText Address;
    @BindView(R.id.Price)
    EditText Price;
    @BindView(R.id.Specifications)
    EditText Specifications;
    @BindView(R.id.iv_Specifications)
    ImageView ivSpecifications;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.iv_city)
    ImageView ivCity;
    @BindView(R.id.county)
    EditText county;
    @BindView(R.id.iv_county)
    ImageView ivCounty;
    /**
     * Labels that initView marks with a red asterisk as required.
     */
    public TextView shi, xian;
    private Dialog selectDialog;
    /**
     * Scratch array that both region pickers rebuild and overwrite on every opening.
     */
    private String[] TypeArray;
    /**
     * Cities loaded from the local database by search(); an empty list means they have not been
     * loaded yet.
     */
    private List<CityEntity> list = new ArrayList<>();
    /**
     * Counties of the current city, reloaded by searchCountry on every county tap.
     */
    private List<CityEntity> countryList = new ArrayList<>();
    int cityId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_some_lnspections);
        // Binding must run before initView, which uses bound fields such as Address. initView
        // later sets this activity as Address's click listener, and that replaces the listener
        // installed by bind.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTileView("上报菜价");
        btn_apply = (Button) findViewById(R.id.btn_apply);
        iv_Address = (ImageView) findViewById(R.id.iv_Address);
        shi = (TextView) findViewById(R.id.shi);
        xian = (TextView) findViewById(R.id.xian);
        // Html.fromHtml renders the font tag, so only the leading asterisk is red.
        shi.setText(Html.fromHtml("<font color='#FF0000'>*</font>\u5E02"));
        xian.setText(Html.fromHtml("<font color='#FF0000'>*</font>\u53BF"));
        alertDialogUtil = new AlertDialogUtil(this);
        iv_Address.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        Address.setOnClickListener(this);
        // Both option lists are requested at once, and each call shows and dismisses its own
        // loading dialog.
        GetVegetablesType();
        GetPriceDictionary();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                UploadSomeInspections();
                break;
            case R.id.iv_Address:
                Intent intent = new Intent();
                intent.setClass(this,WebViewAddressActivity.class);
                // Request code 33 is matched in onActivityResult to pick up the chosen location.
                startActivityForResult(intent, 33);
                break;
        }
    }

    public void UploadSomeInspections() {
        // Variety, price, unit, city and county are required; the address may be empty.
        if(!Dishes.getText().toString().equals("") && !Price.getText().toString().equals("")
                          && !Specifications.getText().toString().equals("") && !etCity.getText().toString().equals("")
                          && !county.getText().toString().equals("")){
            // A failed put is only logged, so the request still goes out with whatever keys were
            // added before it.
            final JSONObject json = new JSONObject();
            try {
                json.put("Dishes", Dishes.getText().toString());
                // The key name is sent exactly as written here.
                json.put("FielAddressdName",Address.getText().toString());
                json.put("Price", Price.getText().toString());
                json.put("Specifications", Specifications.getText().toString());
                json.put("UserID", SharedPreUtil.read("userId"));
                // dfTime is the inherited date formatter, and the time is taken from the device at
                // submit.
                json.put("UploadTime", dfTime.format(new Date()));
                json.put("City", etCity.getText().toString());
                json.put("County", county.getText().toString());
            }catch (Exception e){
                e.printStackTrace();
            }
            showDialog("正在上报菜价...");
            List<WebParam> params = new ArrayList<>();
            // The whole report travels as one string parameter named strJSON.
            params.add(new WebParam("strJSON",json.toString()));
            new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                              "UploadSomeInspections", params, new WebServiceCallBack() {
                        @Override
                        public void webserviceCallSucess(String method, String result) {
                            try {
                                dismissDialog();
                                    // Only the exact reply true counts as success and clears all
                                    // six inputs. Any other reply just closes the progress dialog
                                    // and keeps the form. A null reply throws here and ends in the
                                    // failure toast.
                                    if(result.equals("true")){
                                        showSureDialog("上报成功！");
                                        Dishes.setText("");
                                        Address.setText("");
                                        etCity.setText("");
                                        county.setText("");
                                        Price.setText("");
                                        Specifications.setText("");
                                    }
                            }catch (Exception e){
                                makeToastFailure("上报失败!");
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void webserviceCallFailed(String method, String result) {
                            dismissDialog();
                            makeToastFailure("上报失败,请检查网络!");
                        }
                    });
        }else {
            showSureDialog("请填必填项");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code from onClick and the result code defined by WebViewAddressActivity
        // must match.
        if (requestCode == 33 && resultCode == WebViewAddressActivity.resultCode) {
            LocationEntity = (Location) data.getSerializableExtra("Location");
            Address.setText(LocationEntity.address);
        }
    }

    /**
     * Each text field and its icon open the same picker.
     */
    @OnClick({R.id.Dishes, R.id.iv_Dishes, R.id.Specifications, R.id.iv_Specifications,
                      R.id.county, R.id.iv_county, R.id.et_city, R.id.iv_city, R.id.Address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_Dishes:
            case R.id.Dishes:
                // arr is filled asynchronously, so what this picker offers depends on whether
                // GetVegetablesType has replied yet.
                alertDialogUtil.showCropVarietiesDialogs(Dishes, "选择品种", arr, null);
                break;
            case R.id.iv_city:
            case R.id.et_city:
                // An empty cache triggers a server fetch with level 1. Its callback rereads the
                // local database with search() before showing the picker.
                if (list.size() == 0) {
                    showDialog("正在查询...");
                    GetRegionById("", "1", new ResultBack() {
                        @Override
                        public void onResultBack(Object object) {
                            dismissDialog();
                            search();
                            showPopupWindow();
                        }
                    });
                } else {
                    showPopupWindow();
                }
                break;
            case R.id.iv_county:
            case R.id.county:
                // Counties depend on the city, so the city text is first turned into a region id
                // through the local database.
                if (!etCity.getText().toString().equals("")) {
                    DataBaseUtil dataBaseUtil = new DataBaseUtil();
                    final String id = dataBaseUtil.getRegionIdByName(etCity.getText().toString());
                    dataBaseUtil.close();
                    // Local rows are tried first. Only an empty result goes to the server with
                    // that id and level 2, and after that the same local query runs again.
                    searchCountry(id);
                    if (countryList.size() == 0) {
                        showDialog("正在查询...");
                        GetRegionById(id, "2", new ResultBack() {
                            @Override
                            public void onResultBack(Object object) {
                                dismissDialog();
                                searchCountry(id);
                                showPopupWindowArea();
                            }
                        });
                    } else {
                        showPopupWindowArea();
                    }
                } else {
                    makeToast("请先填市");
                }
                break;
            case R.id.iv_Specifications:
            case R.id.Specifications:
                // Units come from price, which GetPriceDictionary fills.
                alertDialogUtil.showCropVarietiesDialogs(Specifications, "选择规格", price, null);
                break;
        }
    }

    /**
     * Replaces the city cache with the local rows queried with an empty parent id.
     */
    private void search() {
        list.clear();
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        list.addAll(dataBaseUtil.getDistrict(""));
        dataBaseUtil.close();
    }

    /**
     * Clears first so that counties of a previous city never stay in the list for the new one.
     */
    private void searchCountry(String id) {
        countryList.clear();
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        countryList.addAll(dataBaseUtil.getDistrict(id));
        dataBaseUtil.close();
    }

    public void showPopupWindow() {
        // The array has one slot more than there are cities, for the fixed first entry. For 3
        // cities it has 4 items: index 0 is the fixed entry and 1 to 3 are the names in query
        // order.
        TypeArray = new String [list.size()+1];
        TypeArray[0]="输入其他@";
        for (int i=0;i<list.size();i++){
            TypeArray[i+1]=list.get(i).cityName;
        }
        alertDialogUtil.showCropVarietiesDialogs(etCity, "选择市区", TypeArray, null);
        // Opening the city picker empties the county right away, because a county belongs to its
        // city.
        county.setText("");
    }

    public void showPopupWindowArea() {
        // Same layout as showPopupWindow: the fixed entry at index 0, then the county names.
        TypeArray = new String [countryList.size()+1];
        TypeArray[0]="输入其他@";
        for (int i=0;i<countryList.size();i++){
            TypeArray[i+1]=countryList.get(i).cityName;
        }
        alertDialogUtil.showCropVarietiesDialogs(county, "选择区县", TypeArray, null);
    }
    public void GetVegetablesType() {
        List<WebParam> params = new ArrayList<>();
        showDialog("正在加载");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetVegetablesType",
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        // Any reply other than this sentinel is taken as a comma-separated list,
                        // with the fixed first entry placed in front. For a reply "A,B", arr
                        // becomes three items, and the fixed entry is first.
                        if(!result.equals("flase")){
                            arr = ("输入其他@,"+result).split(",");
                        }else{
                            // The sentinel reply and a failed call both leave three built-in
                            // varieties, without the fixed first entry.
                            arr = new String[]{"黄瓜", "白菜", "西红柿"};
                        }
                    }
                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        arr = new String[]{"黄瓜", "白菜", "西红柿"};
                    }
                });
    }

    public void GetPriceDictionary() {
        List<WebParam> params = new ArrayList<>();
        showDialog("正在加载");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetPriceDictionary",
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        // Parsed like the variety reply: split on commas, behind the fixed first
                        // entry.
                        if(!result.equals("flase")){
                            price = ("输入其他@,"+result).split(",");
                        }else{
                            // Fallback units, used on the sentinel reply or a failed call.
                            price = new String[]{"元/斤", "元/两"};
                        }
                    }
                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        price = new String[]{"元/斤", "元/两"};
                    }
                });
    }


}
