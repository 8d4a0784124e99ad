/*
 * Edits one farm plot record that arrives as the serializable "farming" extra. It draws the plot's
 * outline on a map, fills the fixed form fields from the record, and builds rows for
 * server-defined extra fields. Picker lists come from web services, with built-in fallbacks, and
 * from a local dictionary database. Saving copies every field back into the shared record and may
 * snapshot the map to a local image. It then chains a photo upload, an image upload and the
 * AddFarmField call through handlers. Outline edits come back from FarmingMapActivity through
 * onActivityResult, and deletion removes both the server record and the local row.
 */
package com.android.nnb.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.config.SysConfig;
import com.android.nnb.entity.Farming;
import com.android.nnb.entity.FarmingFiledType;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.PhotoManger;
import com.android.nnb.photo.ShowMediaManager;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;
import com.android.nnb.xml.FieldEntity;
import com.android.nnb.xml.ReadXMLOpt;
import com.android.nnb.xml.ViewEntity;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Polygon;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.JsonFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method reads and writes the single Farming object held in farming. Callers get that same
 * object back in the result intent after a save.
 */
public class addFarmingActivity extends BaseActivity {
    private MapView mapView;
    private TextView textViewArea;
    private EditText textViewAddress;
    /**
     * Parsed from farming.geometry in initView and replaced in setUpdateData. It stays null when
     * parsing fails, and save uses it to zoom the map before taking the snapshot.
     */
    private Polygon polygon;
    private SimpleFillSymbol simpleFillSymbol;
    private GraphicsLayer layer = new GraphicsLayer();
    /**
     * The value -1 means no outline graphic has been added yet. setUpdateData uses it to choose
     * between adding a new graphic and replacing the one this id refers to.
     */
    private int graphicId = -1;
    /**
     * Set only by setUpdateData after the map screen returns a new outline. It makes save take a
     * fresh map snapshot and point img_path at that local file again.
     */
    private boolean updateed = false;
    private LinearLayout ll_action;
    private EditText et_keshi;
    private LinearLayout viewContent;
    private AlertDialogUtil alertDialogUtil;
    /**
     * Bound in initView to the photo grid, the takeCamera request code and the plot guid.
     * onActivityResult passes photo results to it, and save asks it for new photos to upload.
     */
    public PhotoManger photoManger;
    private DateTimeTool dateTimeTool;

    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.ll_variety)
    LinearLayout llVariety;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_ver)
    EditText etVer;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_plant)
    EditText etPlant;
    @BindView(R.id.et_keshi)
    EditText etKeshi;
    @BindView(R.id.et_unit)
    EditText etUnit;
    @BindView(R.id.et_leadership)
    EditText etLeadership;
    @BindView(R.id.et_test_name)
    EditText etTestName;
    @BindView(R.id.et_test_data)
    EditText etTestData;
    @BindView(R.id.et_test_plan)
    EditText etTestPlan;
    @BindView(R.id.et_the_report)
    EditText etTheReport;
    /**
     * Crop choices for the plant picker. They are filled by initCrop from the local dictionary, or
     * replaced by the built-in list whenever getFarmFiledType falls back.
     */
    private String[] plants;
    /**
     * Department choices (Type "1" entries from getFarmFiledType). They stay null until that web
     * reply or its fallback arrives.
     */
    private String[] types;
    @BindView(R.id.et_the_jsbbz)
    EditText etTheJsbbz;//技术本本章
    @BindView(R.id.et_test_jsms)
    EditText etTestJsms;
    @BindView(R.id.et_test_sfnr)
    EditText etTestSfnr;
    @BindView(R.id.et_shifan_name)
    EditText etShifanName;
    @BindView(R.id.et_guimo)
    EditText etGuimo;
    @BindView(R.id.et_zhuzai)
    EditText etZhuzai;
    @BindView(R.id.et_lvsezaip)
    EditText etLvsezaip;
    @BindView(R.id.et_kexueshifei)
    EditText etKexueshifei;
    @BindView(R.id.et_fangkongjishu)
    EditText etFangkongjishu;
    @BindView(R.id.et_fuzeren)
    EditText etFuzeren;
    @BindView(R.id.et_jishuzhid)
    EditText etJishuzhid;
    @BindView(R.id.et_chengdanzhut)
    EditText etChengdanzhut;
    @BindView(R.id.et_shishidan)
    EditText etShishidan;
    @BindView(R.id.et_zhuguanbumen)
    EditText etZhuguanbumen;
    /**
     * Test-name choices (Type "2" entries from getFarmFiledType). Picking one rebuilds the dynamic
     * form.
     */
    private String[] text_name;
    /**
     * Variety choices for the current crop, set by initVarietyData. The variety picker opens only
     * when this array is non-empty.
     */
    private String[] VarietyList;
    private EditText et_test_name;
    private Farming farming;
    private MyGridView gridView;
    private LinearLayout ll_Circle;

    /**
     * The order matters. ButterKnife must bind before initView touches etVer. initView must run
     * before initData, which writes into the views it looks up. initView's call to initVarietyData
     * clears etVer, so initData has to come after it to restore the saved variety.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_farming);
        ButterKnife.bind(this);
        // The record must be supplied by the caller, because initView dereferences farming.guid at
        // once.
        farming = (Farming) getIntent().getSerializableExtra("farming");
        initView();
        initData();
        initCrop();
        setTabData();
        getFarmFiledType();
    }

    /**
     * Asks the web service for comma-separated parameter lists. An entry with Type "1" fills types
     * and one with Type "2" fills text_name. For example, Para "甲,乙" becomes the array {"甲","乙"}.
     * An empty reply, a JSON error or a failed call replaces types, text_name and plants with
     * built-in lists, which overwrites any crops initCrop loaded.
     */
    private void getFarmFiledType() {
        List<WebParam> webParams = new ArrayList<>();
        webParams.add(new WebParam("Name", "enterprise"));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getFarmFiledType", webParams, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        FarmingFiledType farmingFiledType = gson.fromJson(array.getJSONObject(i).toString(), FarmingFiledType.class);
                        // Other Type values are ignored. A later entry of the same Type overwrites
                        // an earlier one. If the reply is non-empty but has neither Type, both
                        // arrays keep their previous values.
                        if (farmingFiledType.Type.equals("1")) {
                            types = farmingFiledType.Para.split(",");
                        } else if (farmingFiledType.Type.equals("2")) {
                            text_name = farmingFiledType.Para.split(",");
                        }
                    }
                    if (array.length() == 0) {
                        plants = "水稻,玉米,大豆,马铃薯,其他作物,未种植".split(",");
                        text_name = "水肥一体化,有机肥应用示范".split(",");
                        types = "土肥,粮油,植保,药检,植检".split(",");
                    }
                } catch (JSONException e) {
                    plants = "水稻,玉米,大豆,马铃薯,其他作物,未种植".split(",");
                    text_name = "水肥一体化,有机肥应用示范".split(",");
                    types = "土肥,粮油,植保,药检,植检".split(",");
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String method, String message) {
                plants = "水稻,玉米,大豆,马铃薯,其他作物,未种植".split(",");
                text_name = "水肥一体化,有机肥应用示范".split(",");
                types = "土肥,粮油,植保,药检,植检".split(",");
            }
        });
    }

    /**
     * Loads crop names for "田块" from the local database and requests the dictionary first when
     * none is stored. If the local list is empty, it shows a loading dialog and calls getCrops.
     * The callback re-reads the database and replaces plants only when it finds at least one crop.
     */
    private void initCrop() {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        if (!dataBaseUtil.hasDiationary()) {
            getDictionary();
        }
        String[] crops = dataBaseUtil.getCrops("田块");
        // The connection is closed before the async branch, so the callback opens a fresh
        // DataBaseUtil of its own.
        dataBaseUtil.close();
        if (crops.length == 0) {
            showDialog("加载中...");
            getCrops((s) -> {
                dismissDialog();
                DataBaseUtil util = new DataBaseUtil();
                String[] crops1 = util.getCrops("田块");
                if (crops1.length > 0) {
                    plants = crops1;
                }
                util.close();
            });
        } else
            plants = crops;
    }

    /**
     * Looks up the views, sends every clickable control to the one shared listener, sets up the
     * map, and wires the photo grid. The branch on farming.guid separates a new plot from an
     * existing one.
     */
    private void initView() {
        alertDialogUtil = new AlertDialogUtil(this);
        dateTimeTool = new DateTimeTool(this);
        viewContent = (LinearLayout) findViewById(R.id.ll_content);
        ll_action = (LinearLayout) findViewById(R.id.ll_action);
        findViewById(R.id.btn_save).setOnClickListener(listener);
        findViewById(R.id.et_plant).setOnClickListener(listener);
        findViewById(R.id.ll_update).setOnClickListener(listener);
        findViewById(R.id.et_ver).setOnClickListener(listener);
        findViewById(R.id.ll_delete).setOnClickListener(listener);
        findViewById(R.id.et_test_name).setOnClickListener(listener);
        findViewById(R.id.ll_work).setOnClickListener(listener);
        findViewById(R.id.ll_Circle).setOnClickListener(listener);
        findViewById(R.id.iv_delete).setOnClickListener(listener);
        ll_Circle = (LinearLayout) findViewById(R.id.ll_Circle);
        et_test_name = (EditText) findViewById(R.id.et_test_name);
        gridView = (MyGridView) findViewById(R.id.grid_view);

        // A null guid means a new plot. A random UUID is assigned here so photos and the snapshot
        // file can be keyed by it before the first save. Delete and the action row are hidden
        // because there is nothing on the server to act on yet.
        if (farming.guid == null) {
            initTileView("增加田块");
            farming.guid = UUID.randomUUID().toString();
            findViewById(R.id.iv_delete).setVisibility(View.GONE);
            findViewById(R.id.ll_action).setVisibility(View.GONE);
        } else {
            initTileView("编辑田块");
            // Existing plot: load varieties for its saved crop and fetch the media already on the
            // server.
            initVarietyData(farming.plant);
            GetMediaData();
        }
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.setMapBackground(Color.WHITE, Color.WHITE, 0, 0);
        // The two tile layers are added before the graphics layer, so the plot outline draws above
        // the tiles.
        Layer tdtMapLayer = new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=img_c&");
        Layer tdtAnnoLayer = new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cia_c&");
        Layer[] layers = {tdtMapLayer, tdtAnnoLayer};
        mapView.addLayers(layers);
        mapView.addLayer(layer);
        // Red fill and a red 1-pixel outline. Alpha 100 out of 255 leaves the tiles under the plot
        // visible.
        simpleFillSymbol = new SimpleFillSymbol(Color.RED);
        simpleFillSymbol.setOutline(new SimpleLineSymbol(Color.RED, 1));
        simpleFillSymbol.setAlpha(100);

        et_keshi = (EditText) findViewById(R.id.et_keshi);

        textViewArea = (TextView) findViewById(R.id.tv_area);
        textViewAddress = (EditText) findViewById(R.id.et_addresss);
        editTextName = (EditText) findViewById(R.id.et_name);
        editTextPlant = (EditText) findViewById(R.id.et_plant);
        et_test_name = (EditText) findViewById(R.id.et_test_name);
        et_keshi.setOnClickListener(listener);
        // One dropdown arrow, shown at half its minimum size (a 48×48 icon is drawn at 24×24), is
        // shared by the crop, variety and test-name fields.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
        editTextPlant.setCompoundDrawables(null, null, drawable, null);
        etVer.setCompoundDrawables(null, null, drawable, null);
        et_test_name.setCompoundDrawables(null, null, drawable, null);


        // If farming.geometry is missing or not valid geometry JSON, the exception is printed and
        // polygon stays null, so no outline is drawn.
        try {
            polygon = (Polygon) GeometryEngine.jsonToGeometry(new JsonFactory().createJsonParser(farming.geometry)).getGeometry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(Object o, STATUS status) {
                // The outline and extent are applied only once the map reports INITIALIZED. The
                // touch listener is installed at the same point. Message 1001 is posted to handler
                // after 500 ms, which dismisses the dialog and makes the map visible.
                if (o == mapView && status == STATUS.INITIALIZED) {
                    if (polygon != null) {
                        Graphic graphic = new Graphic(polygon, simpleFillSymbol);
                        graphicId = layer.addGraphic(graphic);
                        mapView.setExtent(MapUtil.getEnvelope(polygon));
                    }
                    MapOnTouchListener listener = new MapTouchListener(addFarmingActivity.this, mapView);
                    mapView.setOnTouchListener(listener);
                    handler.sendEmptyMessageDelayed(1001, 500);
                }
            }
        });

        // This relies on farming.guid already being set above, including for a new plot.
        photoManger = new PhotoManger(this);
        photoManger.setData(gridView, takeCamera, farming.guid);

    }

    private EditText editTextName;
    private EditText editTextPlant;

    /**
     * Copies the record into the fixed fields. The area is shown as proportion followed by the mu
     * unit.
     */
    private void initData() {
        textViewArea.setText(farming.proportion + "亩");
        textViewAddress.setText(farming.location);
        et_test_name.setText(farming.test_name);
        editTextName.setText(farming.test_program);
        editTextPlant.setText(farming.plant);
        et_keshi.setText(farming.department);//科室
        // An empty contact name or telephone falls back to the userName or telphone value stored
        // in shared preferences.
        if (!farming.linkman.equals("")) {
            etUser.setText(farming.linkman);
        } else {
            etUser.setText(SharedPreUtil.read("userName"));
        }
        if (!farming.telephone.equals("")) {
            etPhone.setText(farming.telephone);
        } else {
            etPhone.setText(SharedPreUtil.read("telphone"));
        }
        etUnit.setText(farming.exploiting_entity);//建设单位
        etLeadership.setText(farming.manager);
        etTestData.setText(farming.test_data);//试验起始时间
        etTheReport.setText(farming.test_report);
        etVer.setText(farming.Variety);//品种
        etTheJsbbz.setText(farming.jsbbz);
        etTestJsms.setText(farming.jsms);
        etTestSfnr.setText(farming.sfnr);
        etShifanName.setText(farming.demonstrationName);
        etGuimo.setText(farming.sizeThe);//规模
        etZhuzai.setText(farming.mainVariety);//主栽品种
        etLvsezaip.setText(farming.greenTechnique);
        etKexueshifei.setText(farming.scientificTechnique);
        etFangkongjishu.setText(farming.pestTechnology);
        etFuzeren.setText(farming.responsible);
        etJishuzhid.setText(farming.technicalGuidance);
        etChengdanzhut.setText(farming.subject);
        etShishidan.setText(farming.implementationUnit);
        etZhuguanbumen.setText(farming.competentDepartment);

    }

    /**
     * One listener serves every registered control. Each if-block tests one view id, so exactly
     * one branch runs per click.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the map screen with a new-plot flag so an outline can be drawn. The result
            // returns under mapRequest and is applied by setUpdateData.
            if (v.getId() == R.id.ll_Circle) {
                Intent intent1 = new Intent(addFarmingActivity.this, FarmingMapActivity.class);
                intent1.putExtra("NewFarming", "true");//新增标志
                startActivityForResult(intent1, mapRequest);
            }
            if (v.getId() == R.id.et_keshi) {                                                                                   //科室
                // Department picker backed by types. The field changes only when a different entry
                // is chosen.
                alertDialogUtil.showDialogCanBack(et_keshi, "选择科室", types, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        String content = et_keshi.getText().toString();
                        String select = result.toString();
                        if (!content.equals(select)) {
                            et_keshi.setText(select);
                        }
                    }
                });
            }
            if (v.getId() == R.id.btn_save) {
                save();
            }
            // Passes the current record to the map screen so its existing outline can be edited.
            // The result also returns under mapRequest.
            if (v.getId() == R.id.ll_update)//修改区域
            {
                Intent intent = new Intent(addFarmingActivity.this, FarmingMapActivity.class);
                intent.putExtra("farming", farming);
                startActivityForResult(intent, mapRequest);
            }
            //选择种植作物
            if (v.getId() == R.id.et_plant) {
                // Picking a different crop also reloads VarietyList through initVarietyData, which
                // clears the chosen variety.
                alertDialogUtil.showDialogCanBack(editTextPlant, "选择种植作物", plants, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        String content = editTextPlant.getText().toString();
                        String select = result.toString();
                        if (!content.equals(select)) {
                            editTextPlant.setText(select);
                            initVarietyData(select);
                        }
                    }
                });
            }
            //选择试验名称
            if (v.getId() == R.id.et_test_name) {

                // Picking a different test name fetches that test's field definitions and rebuilds
                // the dynamic rows.
                alertDialogUtil.showDialogCanBack(et_test_name, "选择种试验名称", text_name, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        String content = et_test_name.getText().toString();
                        String select = result.toString();
                        if (!content.equals(select)) {
                            et_test_name.setText(select);
                            getDynamicField();
                        }
                    }
                });
            }
            //选择品种，需先选择种植作物
            if (v.getId() == R.id.et_ver) {
                // A crop must be chosen first. The search dialog is filtered by the crop text and
                // opens only when the crop has at least one variety, so otherwise the tap does
                // nothing.
                String content = editTextPlant.getText().toString();
                if (content.equals("")) {
                    makeToast("请先选择种植作物");
                    return;
                }
                if(VarietyList!=null&&VarietyList.length>0){
                    alertDialogUtil.showDialogBySearch(etVer, "选择发病品种", content, VarietyList);
                }

            }
            // Both delete controls ask for confirmation and then call the same delete.
            if (v.getId() == R.id.ll_delete) {
                showAlertDialog("确定删除地块?", "删除", R.color.red, new PositiveButtonClick() {
                    @Override
                    public void onClick() {
                        delete();
                    }
                });
            }
            if (v.getId() == R.id.iv_delete) {
                showAlertDialog("确定删除地块?", "删除", R.color.red, new PositiveButtonClick() {
                    @Override
                    public void onClick() {
                        delete();
                    }
                });
            }
            // Opens the farm work list for this plot. No result is expected back.
            if (v.getId() == R.id.ll_work) {
                Intent intent = new Intent(addFarmingActivity.this, FarmWorkListActivity.class);
                intent.putExtra("farming", farming);
                startActivity(intent);
            }

        }
    };


    //region 绑定田块内容 tab
    private List<MediaEntity> MediaList = new ArrayList<>();
    private List<ViewEntity> viewList = new ArrayList<>();
    private ReadXMLOpt readXMLOpt;

    /**
     * 已有表单字段时绑定表单
     */
    private void setTabData() {
        readXMLOpt = new ReadXMLOpt(this);
        if (farming.mListInverserData.size() > 0) {
            mHandler.sendEmptyMessage(1001);
        }

    }

    /**
     * 获取动态表单字段
     */
    private void getDynamicField() {
        List<WebParam> webParams = new ArrayList<>();
        webParams.add(new WebParam("text_type", et_test_name.getText().toString()));
        webParams.add(new WebParam("type", SharedPreUtil.read("nUserType")));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getDynamicField", webParams, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                try {
                    final List<FieldEntity> reault = new ArrayList<>();
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        FieldEntity fieldEntity = gson.fromJson(array.getJSONObject(i).toString(), FieldEntity.class);
                        reault.add(fieldEntity);
                    }
                    if (array.length() > 0) {
                        showDialog("加载中...");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                farming.mListInverserData.clear();
                                farming.mListInverserData = reault;
                                mHandler.sendEmptyMessage(1001);
                            }
                        }).start();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String method, String message) {

            }
        });
    }

    /**
     * This single value, 1001, is used three ways: as the request code for the photo screens,
     * as the message code that makes mHandler build the dynamic form, and as the code
     * uploadHandler waits for. It must also match case 1001 in handler. Changing it in one place
     * and not the others breaks those flows.
     */
    private final int takeCamera = 1001;
    /**
     * This must differ from takeCamera (1001) so onActivityResult can tell map results from photo
     * results.
     */
    private final int mapRequest = 2001;
    /**
     * 绑定动态表单内容
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The same message also dismisses the loading dialog that getDynamicField shows. An
            // empty field list hides the bottom bar and shows a toast instead of building rows.
            if (msg.what == takeCamera) {
                //添加布局内容
                dismissDialog();
                if (farming.mListInverserData.size() == 0) {
                    makeToastLong("表单加载失败");
                    findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    return;
                }
                addTabView();
            }
        }
    };

    /**
     * 添加tab内容
     */
    private void addTabView() {
        for (ViewEntity old : viewList) {
            viewContent.removeView(old.tabItem);
        }
        viewList.clear();
        for (int i = 0; i < farming.mListInverserData.size(); i++) {
            FieldEntity fieldEntity = farming.mListInverserData.get(i);
            View view = View.inflate(this, R.layout.view_item_tab_farming, null);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            EditText editText = (EditText) view.findViewById(R.id.edittext);
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
            RadioButton radioYes = (RadioButton) view.findViewById(R.id.rb_yes);
            RadioButton radioNo = (RadioButton) view.findViewById(R.id.rb_no);

            //控件赋值
            textView.setText(fieldEntity.name);
            editText.setText(fieldEntity.textValue);
            // defaultValue is used only when the saved value is empty and the default itself is
            // non-empty.
            if ("".equals(fieldEntity.textValue) && !"".equals(fieldEntity.defaultValue)) {
                editText.setText(fieldEntity.defaultValue);
            }
            // A field with editenable false shows its value but cannot take focus or show a
            // cursor.
            editText.setCursorVisible(fieldEntity.editenable);
            editText.setFocusable(fieldEntity.editenable);
            editText.setFocusableInTouchMode(fieldEntity.editenable);

            if (fieldEntity.visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            // A compute of "IName" with no saved value fills in the logged-in user name, replacing
            // any default set above.
            if (fieldEntity.compute.equals("IName") && fieldEntity.textValue.equals("")) {
                editText.setText(SharedPreUtil.read("userName"));
            }
            // Date fields are never typed into. A tap opens the date picker that
            // setEditTextInputType attaches.
            if (farming.mListInverserData.get(i).type.equals("datetime")) {
                editText.setFocusable(false);
                editText.setCursorVisible(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
            }
            //绑定数据
            ViewEntity viewEntity = new ViewEntity();
            viewEntity.editText = editText;
            viewEntity.textView = textView;
            viewEntity.tabItem = view;
            viewEntity.radioGroup = radioGroup;
            viewEntity.radioNo = radioNo;
            viewEntity.radioYes = radioYes;
            viewList.add(viewEntity);
            //赋值
            setEditTextInputType(i);
            viewContent.addView(view);
        }
    }

    /**
     * 修改从index开始的全部
     *
     * @param index
     * @param visible
     */
    private void updateVisible(int index, boolean visible) {
        for (int i = index; i < viewList.size(); i++) {
            viewList.get(i).tabItem.setVisibility(visible ? View.VISIBLE : View.GONE);
            farming.mListInverserData.get(i).visible = visible;
        }
    }

    /**
     * 赋值类型
     */
    private void setEditTextInputType(final int index) {
        switch (farming.mListInverserData.get(index).type) {
            case "Boolean": {
                // Yes is checked only when radioButtonValue is 1, and any other value checks no.
                // The listener is attached after these calls, so the initial check does not
                // trigger it.
                viewList.get(index).radioYes.setChecked(farming.mListInverserData.get(index).radioButtonValue == 1 ? true : false);
                viewList.get(index).radioNo.setChecked(farming.mListInverserData.get(index).radioButtonValue == 1 ? false : true);
                viewList.get(index).radioGroup.setVisibility(View.VISIBLE);
                viewList.get(index).editText.setVisibility(View.GONE);
                // The row index is kept in the tag and read back in the listener to find the
                // entity that changed.
                viewList.get(index).radioGroup.setTag(index);
                viewList.get(index).radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int i = Integer.parseInt(group.getTag().toString());
                        int value = checkedId == R.id.rb_yes ? 1 : 0;
                        //修改值
                        farming.mListInverserData.get(i).radioButtonValue = value;
                        //修改显隐
                        if (farming.mListInverserData.get(i).compute.equals("visible")) {
                            // Only a field whose compute is "visible" controls later rows.
                            // Choosing no (value 0) hides every following row, and yes shows them
                            // again.
                            updateVisible(i + 1, value == 0 ? false : true);
                        }
                    }
                });
            }
            break;
            case "int": {
                // A numeric keyboard is used only when arrayName is empty. Otherwise the input
                // type is left unchanged.
                if (farming.mListInverserData.get(index).arrayName.equals("")) {
                    viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            break;
            case "float": {
                viewList.get(index).editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            }
            break;
            case "signDouble": {
                viewList.get(index).editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
            }
            break;
            case "signInt32": {
                viewList.get(index).editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
            }
            break;
            case "datetime": {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_date);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewList.get(index).editText.setCompoundDrawables(null, null, drawable, null);
                viewList.get(index).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dateTimeTool.showDatePickerDialogS(viewList.get(index).editText);
                    }
                });
            }
            break;
            default: {
            }
            break;
        }
    }


    //endregion

    private void initVarietyData(String plant) {
        etVer.setText("");
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        VarietyList = dataBaseUtil.getDictionarys(plant, "品种");
        dataBaseUtil.close();
        if (VarietyList.length > 0) {
            llVariety.setVisibility(View.VISIBLE);
        } else {
            llVariety.setVisibility(View.GONE);
        }
    }

    /**
     * The demonstration name is the only required field. Both name and test_program take the same
     * field value. address and location both take the address field.
     */
    private void save() {
        //判断内容
        if (etShifanName.getText().toString().trim().equals("")) {
            makeToast("请选择示范区名称");
            return;
        }
        //内容绑定实体
        farming.name = editTextName.getText().toString().trim();
        farming.plant = editTextPlant.getText().toString().trim();
        farming.department = et_keshi.getText().toString().trim();
        farming.location = textViewAddress.getText().toString().trim();
        farming.test_program = editTextName.getText().toString().trim();
        farming.test_name = et_test_name.getText().toString().trim();
        farming.linkman = etUser.getText().toString().trim();

        farming.telephone = etPhone.getText().toString().trim();
        farming.exploiting_entity = etUnit.getText().toString().trim();
        farming.manager = etLeadership.getText().toString().trim();
        farming.test_data = etTestData.getText().toString().trim();
        farming.test_report = etTheReport.getText().toString().trim();

        // The map is zoomed to the plot so the snapshot taken by saveBitmap frames it.
        mapView.setExtent(MapUtil.getEnvelope(polygon));//缩放到地块范围，用于截图
        farming.address = textViewAddress.getText().toString().trim();
        farming.Variety = etVer.getText().toString();
        farming.location = textViewAddress.getText().toString().trim();
        farming.jsbbz = etTheJsbbz.getText().toString().trim();
        farming.jsms = etTestJsms.getText().toString().trim();
        farming.sfnr = etTestSfnr.getText().toString().trim();

        farming.demonstrationName = etShifanName.getText().toString().trim();
        farming.sizeThe = etGuimo.getText().toString().trim();
        farming.mainVariety = etZhuzai.getText().toString().trim();

        farming.greenTechnique = etLvsezaip.getText().toString().trim();
        farming.scientificTechnique = etKexueshifei.getText().toString().trim();
        farming.pestTechnology = etFangkongjishu.getText().toString().trim();
        farming.responsible = etFuzeren.getText().toString().trim();

        farming.technicalGuidance = etJishuzhid.getText().toString().trim();
        farming.subject = etChengdanzhut.getText().toString().trim();
        farming.implementationUnit = etShishidan.getText().toString().trim();
        farming.competentDepartment = etZhuguanbumen.getText().toString().trim();

        // An empty img_path marks a plot that has never been saved. It is flagged as new, given a
        // creation time, and assigned the local image path <photo dir>/<guid>.farming before the
        // map is captured.
        if (farming.img_path.equals("")) {
            isAdd = true;
            farming.createTime = dfTime.format(new Date());
            farming.img_path = SysConfig.photo + File.separator + farming.guid + ".farming";
            saveBitmap();
        }
        // After an outline edit, the map is captured again to the local path. Because that path
        // has no "http", the image upload branch runs below.
        if (updateed) {
            //更新了也要上传
            farming.img_path = SysConfig.photo + File.separator + farming.guid + ".farming";
            saveBitmap();
        }
        showDialog("正在保存");
        // New photos are uploaded only when no media came back from the server for this plot.
        // uploadHandler then goes on with the plot image and the record.
        if (MediaList.size() <= 0) {
            List<MediaEntity> result = photoManger.getPhotoList();
            if (result.size() > 0) {
                photoManger.upLoadMediaFarming(uploadHandler, result);
                return;
            }
        }
        // An img_path containing "http" counts as already uploaded, so the record is sent
        // directly. Otherwise the image is uploaded first, and handler message 1003 then calls
        // submitData.
        if (farming.img_path.contains("http")) {
            submitData();
        } else {
            upLoadMedia();
        }
    }

    /**
     * 求和算法
     *
     * @param formula
     * @param arg
     * @return
     */
    private double getCountValue(String formula, Map<String, String> arg) {
        String[] args = formula.split("\\+");
        double count = 0;
        for (int i = 0; i < args.length; i++) {
            String value = arg.get(args[i]);
            count += convertDouble(value);
        }
        return count;
    }

    /**
     * Sends the plot guid and image path to DeleteFarmField. Only a reply of exactly "true"
     * deletes the local row and returns RESULT_OK with the list position (0 if the caller gave
     * none) and a delete flag, so the caller can drop the entry.
     */
    private void delete() {

        List<WebParam> webParams = new ArrayList<>();
        webParams.add(new WebParam("Guid", farming.guid));
        webParams.add(new WebParam("imgPath", farming.img_path));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "DeleteFarmField", webParams, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                dismissDialog();
                if (result.equals("true")) {
                    makeToast("已删除");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", getIntent().getIntExtra("position", 0));
                    bundle.putBoolean("delete", true);
                    DataBaseUtil dataBaseUtil = new DataBaseUtil();
                    dataBaseUtil.deleteField(farming.guid);//同步删除本地数据
                    dataBaseUtil.close();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    makeToastLongFailure("删除");
                }
            }

            @Override
            public void webserviceCallFailed(String method, String message) {
                dismissDialog();
                makeToastLongFailure("删除失败,请检查网络");
            }
        });
    }

    /**
     * Copies each row's trimmed text into textValue by matching index. The text box is hidden for
     * Boolean rows; their choice already lives in radioButtonValue. The fieldName map is filled as
     * well, and the method always returns true.
     */
    private boolean bindValue() {
        Map<String, String> map = new HashMap<>();
        hideSoftInput();
        for (int i = 0; i < viewList.size(); i++) {
            String value = viewList.get(i).editText.getText().toString().trim();
            farming.mListInverserData.get(i).textValue = value;
            map.put(farming.mListInverserData.get(i).fieldName, value);
        }
        return true;

    }

    /**
     * Collects the dynamic values, derives the coordinate and region strings, and posts the whole
     * record as JSON to AddFarmField. Any exception in the derivation block is swallowed, and the
     * record is still sent with those fields as they were.
     */
    private void submitData() {
        bindValue();
        List<WebParam> webParams = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(farming.geometry);
            JSONArray jsonArray = object.getJSONArray("rings");
            // Only the first ring is kept, wrapped in one extra pair of brackets. A ring
            // "[[x1,y1],[x2,y2]]" becomes "[[[x1,y1],[x2,y2]]]".
            farming.four_coordinate = "[" + jsonArray.getString(0) + "]";
            int count = -1;
            int a = -1;
            int end = -1;
            // split("") breaks the address into single characters. The code records the index of
            // the last 省, the last 市 before the first 区, and that first 区. For "甲省乙市丙区", city
            // becomes "乙市" and county "丙区".
            String[] add = farming.address.split("");
            for (int i = 0; i < add.length; i++) {
                if (add[i].equals("省")) {
                    count = i;
                }
                if (add[i].equals("市")) {
                    a = i;
                }
                if (add[i].equals("区")) {
                    end = i;
                    break;
                }
            }
            // With no 省 the city starts at index 0. With no 区, end stays -1 and substring throws,
            // which leaves city and county unchanged.
            farming.city = farming.address.substring(count + 1, a + 1);
            farming.county = farming.address.substring(a + 1, end + 1);

        } catch (Exception e) {

        }
        Gson g = new Gson();
        webParams.add(new WebParam("strJSON", g.toJson(farming)));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "AddFarmField", webParams, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                dismissDialog();
                if (result.equals("true")) {
                    makeToast("保存成功");
                    // A new plot returns RESULT_OK with no data. An edited plot also updates its
                    // local row and returns its position and the updated record. Both cases then
                    // finish.
                    if (isAdd) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", getIntent().getIntExtra("position", 0));
                        bundle.putSerializable("farming", farming);
                        DataBaseUtil dataBaseUtil = new DataBaseUtil();
                        dataBaseUtil.updateFieldColor(farming);//数据增加或修改后保存本地
                        dataBaseUtil.close();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);

                    }
                    finish();
                } else {
                    dismissDialog();
                    makeToastLongFailure("保存失败");
                }
            }

            @Override
            public void webserviceCallFailed(String method, String message) {
                dismissDialog();
                makeToastLongFailure("保存失败,请检查网络");
            }
        });
    }


    /**
     * Builds one field descriptor. An empty value becomes "0" when the type is "1" or "2", so
     * those fields never carry an empty string.
     */
    public JSONObject geJson(String name, String type, Object value, String fieldnames) throws Exception {
        if (value.equals("") && (type.equals("2") || type.equals("1"))) {
            value = "0";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("FieldName", name);
        jsonObject.put("FieldType", type);
        jsonObject.put("FieldValue", value);
        jsonObject.put("fieldnames", fieldnames);
        return jsonObject;
    }

    /**
     * Runs the blocking HTTP post off the main thread and reports back through handler. If an
     * exception is thrown, it is reported as a failure.
     */
    private void upLoadMedia() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = HttpClient.postHttpField(Constants.HTTP_PHOTO_ADDRESS_FEILD, farming.img_path, farming.guid);
                    // Only HTTP 200 counts as success. Any other status goes to the same failure
                    // message as an exception.
                    if (result == 200) {
                        handler.sendEmptyMessage(1003);
                    } else {
                        handler.sendEmptyMessage(1002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1002);
                }
            }
        }).start();
    }


    /**
     * Fetches media already stored for this plot and shows them in the photo grid. A non-empty
     * MediaList later makes save skip uploading new photos. A failed call or a parse error leaves
     * the grid as it was.
     */
    private void GetMediaData() {
        List<WebParam> webParams = new ArrayList<>();
        webParams.add(new WebParam("Guid", farming.guid));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetFarmFieldMedia", webParams, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                try {
                    MediaList.clear();
                    JSONArray jsonArray = new JSONArray(result);
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MediaEntity nongShiMedia = gson.fromJson(jsonArray.getJSONObject(i).toString(), MediaEntity.class);
                        MediaList.add(nongShiMedia);
                    }
                    showMediaManager = new ShowMediaManager(addFarmingActivity.this, gridView);
                    showMediaManager.setMedias(MediaList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String method, String message) {

            }
        });
    }

    private ShowMediaManager showMediaManager;

    /**
     * Creates the photo directory if needed, then writes the current map view as an image to
     * farming.img_path.
     */
    private void saveBitmap() {
        //save Bitmap
        File file = new File(SysConfig.photo);
        if (!file.exists()) {
            file.mkdirs();
        }
        MapUtil.saveMapViewBitmap(mapView, farming.img_path);
    }

    /**
     * 添加区域信息显示地块
     *
     * @param farming
     */
    private void setUpdateData(Farming farming) {
        this.farming.address = farming.address;
        this.farming.geometry = farming.geometry;
        this.farming.area = farming.area;
        textViewArea.setText(MapUtil.getAreaWithMu(this.farming.area));
        textViewAddress.setText(this.farming.address);
        try {
            polygon = (Polygon) GeometryEngine.jsonToGeometry(new JsonFactory().createJsonParser(this.farming.geometry)).getGeometry();
            if (polygon != null) {
                Graphic graphic = new Graphic(polygon, simpleFillSymbol);
                if (graphicId == -1) {
                    graphicId = layer.addGraphic(graphic);
                } else {
                    layer.updateGraphic(graphicId, graphic);
                }
                mapView.setExtent(MapUtil.getEnvelope(polygon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The map screen and the photo picker have request codes of their own. A map result is
        // applied only when it is RESULT_OK and carries a "farming" extra, while photoManger.hanld
        // receives every result with the photo code, including a null intent.
        if (requestCode == mapRequest) {
            if (intent != null) {
                if (resultCode == RESULT_OK) {
                    // This local farming shadows the field. It is only a source to copy from in
                    // setUpdateData.
                    Farming farming = (Farming) intent.getExtras().getSerializable("farming");
                    if (farming != null) {
                        setUpdateData(farming);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (takeCamera == requestCode) {
            photoManger.hanld(intent);
        }
    }

    /**
     * Set by save when the record has never been saved. It decides in submitData whether the
     * result carries the record back.
     */
    private boolean isAdd = false;

    /**
     * A single tap is left unhandled by returning false. Drag moves and releases return true
     * without calling the base handler, so its drag handling does not run. Pinch release and
     * double tap keep the base behaviour.
     */
    class MapTouchListener extends MapOnTouchListener {

        public MapTouchListener(Context context, MapView mapView) {
            super(context, mapView);
        }

        @Override
        public boolean onSingleTap(MotionEvent point) {

            return false;
        }

        @Override
        public boolean onPinchPointersUp(MotionEvent event) {
            return super.onPinchPointersUp(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent point) {
            return super.onDoubleTap(point);
        }

        @Override
        public boolean onDragPointerMove(MotionEvent from, MotionEvent to) {
            return true;
        }

        @Override
        public boolean onDragPointerUp(MotionEvent from, MotionEvent to) {
            return true;
        }
    }

    /**
     * Runs when photoManger reports the end of a photo upload with message 1001. Any failed photo
     * stops the chain with a notice and a closed dialog. Otherwise it takes the same
     * image-or-record branch as the end of save.
     */
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == takeCamera) {
                if (photoManger.failCount > 0) {
                    showSureDialog("照片上报失败,数据已保存到本地");
                    dismissDialog();
                } else if (farming.img_path.contains("http")) {
                    submitData();
                } else {
                    upLoadMedia();
                }
            }
            return false;
        }
    });

    /**
     * Message 1001 comes from the map status listener and reveals the map. Message 1002 reports a
     * failed image upload. Message 1003 follows a successful image upload and sends the record.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    dismissDialog();
                    mapView.setVisibility(View.VISIBLE);

                }
                break;
                case 1002: {
                    dismissDialog();
                    showSureDialog("保存失败");
                }
                break;
                case 1003: {
                    submitData();
                }
                break;
            }
            return false;
        }
    });

}
