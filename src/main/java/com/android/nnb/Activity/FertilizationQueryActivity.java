/*
 * Builds the crop choice for one soil plot, then sends the plot's five nutrient values to the
 * soil-test service under the chosen crop's own operation. onCreate reads the attribute map, and
 * initView fills the nutrient fields and the crop list. A tap on the crop field opens a picker,
 * and the query button runs query. The reply is a JSON array of schemes: it is parsed into
 * entities and passed, with the same attribute map, to the advice screen. If fewer than two
 * schemes parse, a toast is shown instead.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.FertillizationEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "测土配方施肥": started from the soil map (TuFeiMap, TuFeiActivity) with the chosen plot's soil
 * attributes ("attributeMap") and the crops grown in its county ("ZuoWu", comma list). The user
 * picks a crop and may give a target yield; the crop's formula operation GetShiFeiFangAn* of the
 * soil-test service answers the fertilizer schemes, which FertilizationActivity shows.
 */
public class FertilizationQueryActivity extends BaseActivity implements View.OnClickListener {

    /** Crop name → its formula operation. */
    private static final Map<String, String> METHODS = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this insertion order. It becomes the picker's order when the county
        // list yields no crop, and its first entry, 水稻, is then the default crop.
        METHODS.put("水稻", Constants.GetShiFeiFangAnShuiDao);
        METHODS.put("小麦", Constants.GetShiFeiFangAnXiaoMai);
        METHODS.put("玉米", Constants.GetShiFeiFangAnYuMi);
        METHODS.put("青贮玉米", Constants.GetShiFeiFangAnQingZhuYuMi);
        METHODS.put("马铃薯", Constants.GetShiFeiFangAnMaLingShu);
        METHODS.put("西芹", Constants.GetShiFeiFangAnXiQing);
        METHODS.put("胡萝卜", Constants.GetShiFeiFangAnHuLuoBo);
        METHODS.put("辣椒", Constants.GetShiFeiFangAnLaJiao);
        METHODS.put("番茄", Constants.GetShiFeiFangAnFanQie);
        METHODS.put("黄瓜", Constants.GetShiFeiFangAnHuangGua);
        METHODS.put("油松", Constants.GetShiFeiFangAnYouSong);
        METHODS.put("云杉", Constants.GetShiFeiFangAnYunShan);
    }

    /**
     * Soil values of the plot, read by key in both initView and query. initView reads it at once,
     * so the starting intent must carry it, and a missing key turns into the text "null" through
     * the + "" concatenation.
     */
    private Map<String, Object> attributeMap;
    /**
     * Picker choices, built once in initView. It is never empty, because an empty county list
     * falls back to every key of METHODS.
     */
    private String[] crops;
    private EditText etCrop;
    private EditText etYield;
    private AlertDialogUtil alertDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fertilization_query);
        attributeMap = (Map<String, Object>) getIntent().getSerializableExtra("attributeMap");
        initView();
    }

    private void initView() {
        initTileView("测土配方施肥");
        alertDialogUtil = new AlertDialogUtil(this);
        ((TextView) findViewById(R.id.t1)).setText(attributeMap.get("有效磷") + "");
        ((TextView) findViewById(R.id.t2)).setText(attributeMap.get("速效钾") + "");
        ((TextView) findViewById(R.id.t3)).setText(attributeMap.get("全氮") + "");
        ((TextView) findViewById(R.id.t4)).setText(attributeMap.get("碱解氮") + "");
        ((TextView) findViewById(R.id.t5)).setText(attributeMap.get("有机质") + "");
        etCrop = (EditText) findViewById(R.id.et_crop);
        etYield = (EditText) findViewById(R.id.et_yield);
        etCrop.setOnClickListener(this);
        findViewById(R.id.btn_query).setOnClickListener(this);
        // the county's crops that have a formula, else every crop with a formula
        List<String> list = new ArrayList<>();
        String zuoWu = getIntent().getStringExtra("ZuoWu");
        if (zuoWu != null) {
            // The split accepts the ASCII comma, the full-width comma and the enumeration comma.
            // For example, "玉米，小麦、玉米" gives 玉米 and 小麦: the repeated 玉米 is skipped, and names with
            // no formula are dropped.
            for (String crop : zuoWu.split("[,，、]")) {
                if (METHODS.containsKey(crop.trim()) && !list.contains(crop.trim())) {
                    list.add(crop.trim());
                }
            }
        }
        if (list.size() == 0) {
            list.addAll(METHODS.keySet());
        }
        crops = list.toArray(new String[0]);
        // The first crop is preselected, so query can run without the picker ever being opened.
        etCrop.setText(crops[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_crop:
                alertDialogUtil.showDialogCanBack(etCrop, "选择作物", crops, result -> etCrop.setText(result.toString()));
                break;
            case R.id.btn_query:
                query();
                break;
        }
    }

    private void query() {
        // The field text must be an exact key; any other text gives null and stops the query with
        // a toast.
        String method = METHODS.get(etCrop.getText().toString());
        if (method == null) {
            makeToast("请选择作物");
            return;
        }
        List<WebParam> params = new ArrayList<>();
        // The same five values shown in initView are sent as text, and the target yield is sent as
        // typed, which may be empty.
        params.add(new WebParam("YouXiaoLin", attributeMap.get("有效磷") + ""));
        params.add(new WebParam("SuXiaoJia", attributeMap.get("速效钾") + ""));
        params.add(new WebParam("QuanDan", attributeMap.get("全氮") + ""));
        params.add(new WebParam("JianJieDan", attributeMap.get("碱解氮") + ""));
        params.add(new WebParam("YouJiZhi", attributeMap.get("有机质") + ""));
        params.add(new WebParam("MuBiaoChanLiang", etYield.getText().toString().trim()));
        // Both callbacks dismiss this dialog before doing anything else.
        showDialog("正在计算...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far_SHIFEI,
                method, params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        dismissDialog();
                        ArrayList<FertillizationEntity> list = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            // A reply that is not a JSON array, or an element Gson cannot map, is
                            // caught. Entities parsed before the failure stay in list, and the
                            // count check below decides what happens.
                            JSONArray array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                list.add(gson.fromJson(array.getJSONObject(i).toString(), FertillizationEntity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // the advice screen shows two schemes
                        if (list.size() < 2) {
                            makeToast("未查询到施肥方案");
                            return;
                        }
                        // The attribute map is passed on so the advice screen also has the soil
                        // values; list goes in through the Serializable overload of putExtra.
                        Intent intent = new Intent(FertilizationQueryActivity.this, FertilizationActivity.class);
                        intent.putExtra("mListFertil", list);
                        intent.putExtra("attributeMap", (Serializable) attributeMap);
                        startActivity(intent);
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String result) {
                        dismissDialog();
                        makeToastLongFailure("查询失败,请检查网络");
                    }
                });
    }
}
