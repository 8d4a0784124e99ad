/*
 * Creates or edits a farmer's farm field record. It fills a form from the Farming passed in the
 * intent, draws the field polygon over TianDiTu satellite tiles, and lets the user pick a crop and
 * variety, redraw the boundary in FarmingMapActivity and attach photos. Saving is a chain of
 * asynchronous steps: check and copy the form into farming, snapshot the map to a local file when
 * needed, upload the picked photos, upload the snapshot unless img_path already holds an http
 * path, then submit the record as JSON. Two Handlers join these steps. uploadHandler takes over
 * when the photo upload finishes, and handler reacts to map readiness and to the snapshot upload.
 * The crop list plants is written by the local dictionary, its refill callback and the field-type
 * web call, so whichever of these finishes last sets it.
 */
package com.android.nnb.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.android.nnb.util.HttpClient;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;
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
import java.util.List;
import java.util.UUID;

import org.codehaus.jackson.JsonFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a non-null "farming" extra, because initView and initData read its fields straight away. A
 * null guid in it means a new field.
 */
public class addFarmingFarmersActivity extends BaseActivity {
    private LinearLayout ll_action;
    private LinearLayout ll_Circle;
    private Farming farming;
    private Farming withinFarming;
    /**
     * Holds the one polygon graphic. It is added after the two tile layers, so it draws above
     * them.
     */
    private GraphicsLayer layer = new GraphicsLayer();
    private MapView mapView;
    private SimpleFillSymbol simpleFillSymbol;
    private Polygon polygon;
    /**
     * Stays -1 until the map has initialized with a polygon to draw. setUpdateData passes it to
     * updateGraphic to replace that polygon.
     */
    private int graphicId = -1;
    /**
     * Crop names offered by the et_name picker. It may be replaced asynchronously by initCrop or
     * getFarmFiledType.
     */
    private String[] plants;

    private ShowMediaManager showMediaManager;

    public PhotoManger photoManger;


    private AlertDialogUtil alertDialogUtil;

    private EditText et_name;

    private MyGridView gridView;
    private String[] text_name = {"水肥一体化","有机肥应用示范"};
    /**
     * Set by setUpdateData once a new boundary comes back, so that save snapshots the map again.
     */
    private boolean updateed = false;
    /**
     * Set by save when img_path is empty, i.e. the record has never been saved. submitData uses it
     * to choose the result it returns.
     */
    private boolean isAdd = false;
    private List<MediaEntity> MediaList = new ArrayList<>();// 田块图片、视频
    /**
     * Request code for photo picking. It is also handed to PhotoManger.setData, and
     * onActivityResult routes matching results back to photoManger.
     */
    private final int takeCamera = 1001;
    /**
     * Shared by the new-circle and edit-boundary map launches, so both results go through
     * setUpdateData.
     */
    private final int mapRequest = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_farming_farmers);
        // Binding must come before initView, which already uses the bound etVer and llVariety.
        ButterKnife.bind(this);
        // Read before initView, because initView tests and may assign farming.guid.
        farming = (Farming) getIntent().getSerializableExtra("farming");
        withinFarming = (Farming)getIntent().getSerializableExtra("withinFarming");
        initView();
        initData();
        initCrop();
        getFarmFiledType();
    }

    /**
     * Reads crop names tagged 田块 from the local database. If the dictionary table is missing it
     * starts getDictionary. If no crops are found it shows a loading dialog, calls getCrops, and
     * re-reads the database in the callback. plants is replaced there only when the re-read
     * returns at least one crop, so an empty result leaves it as it was.
     */
    private void initCrop() {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        boolean hasDiationary = dataBaseUtil.hasDiationary();
        if (!hasDiationary) {
            getDictionary();
        }
        String[] crops = dataBaseUtil.getCrops("田块");
        dataBaseUtil.close();
        if (crops.length == 0) {
            showDialog("加载中...");
            getCrops(new ResultBack() {
                @Override
                public void onResultBack(Object result) {
                    dismissDialog();
                    DataBaseUtil dataBaseUtil = new DataBaseUtil();
                    String[] crops = dataBaseUtil.getCrops("田块");
                    if (crops.length > 0) {
                        plants = crops;
                    }
                    dataBaseUtil.close();

                }
            });
        } else {
            plants = crops;
        }
    }

    /**
     * 获取田块类型大类 ，配置的作物名称
     */
    private void getFarmFiledType() {
        // Asks the web service for the "farmers" field types. Each entry whose Type is "1"
        // supplies a comma-separated crop list in Para, so Para "水稻,玉米" gives plants two entries.
        // If several such entries exist, the last one wins.
        final List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("Name", "farmers"));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "getFarmFiledType", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String object) {
                        try {
                            Gson gson = new Gson();
                            JSONArray array = new JSONArray(object);
                            for (int i = 0; i < array.length(); i++) {
                                FarmingFiledType filedType = gson.fromJson(array.getJSONObject(i).toString(), FarmingFiledType.class);
                                if (filedType.Type.equals("1")) {
                                    String para = filedType.Para;
                                    plants = para.split(",");
                                }
                            }
                            // A non-empty reply with no Type "1" entry leaves plants unchanged.
                            // Only an empty array, a JSON parse error or a failed request installs
                            // the fixed four-crop list.
                            if(array.length()==0){//为记录作物，手动给一个
                                plants = new String[]{"水稻", "玉米", "大豆", "马铃薯"};
                            }
                        } catch (JSONException e) {
                            plants = new String[]{"水稻", "玉米", "大豆", "马铃薯"};
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String errorInfo) {
                        plants = new String[]{"水稻", "玉米", "大豆", "马铃薯"};
                    }
                });
    }

    private void initView() {
        alertDialogUtil = new AlertDialogUtil(this);
        ll_Circle = (LinearLayout) findViewById(R.id.ll_Circle);
        ll_action = (LinearLayout) findViewById(R.id.ll_action);
        findViewById(R.id.btn_save).setOnClickListener(listener);
        findViewById(R.id.ll_update).setOnClickListener(listener);
        findViewById(R.id.ll_work).setOnClickListener(listener);
        findViewById(R.id.ll_delete).setOnClickListener(listener);
        findViewById(R.id.ll_Circle).setOnClickListener(listener);
        findViewById(R.id.iv_delete).setOnClickListener(listener);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setOnClickListener(listener);
        gridView = (MyGridView) findViewById(R.id.grid_view);
        // A new field gets a random UUID at once. PhotoManger and the snapshot file name are keyed
        // by guid before anything is saved. Delete and the action row are hidden because there is
        // nothing on the server yet.
        if (farming.guid == null) {
            initTileView("增加田块");
            farming.guid = UUID.randomUUID().toString();
            findViewById(R.id.iv_delete).setVisibility(View.GONE);
            findViewById(R.id.ll_action).setVisibility(View.GONE);
        } else {
            initTileView("编辑田块");
            // In edit mode the stored crop decides whether the variety row shows, and GetMediaData
            // fills the grid with the existing media.
            initVarietyData(farming.plant);
            GetMediaData();
        }
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.setMapBackground(Color.WHITE, Color.WHITE, 0, 0);
        // The imagery and annotation tile layers are added in that order, so labels draw above the
        // imagery.
        Layer datilLayer = new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=img_c&");
        Layer labLayer = new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cia_c&");
        Layer[] layers = {datilLayer, labLayer};
        mapView.addLayers(layers);
        mapView.addLayer(layer);
        simpleFillSymbol = new SimpleFillSymbol(Color.RED);
        simpleFillSymbol.setOutline(new SimpleLineSymbol(Color.RED, 1));
        // Alpha 100 out of 255 keeps the red fill translucent, so the imagery stays visible under
        // the field.
        simpleFillSymbol.setAlpha(100);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_select);
        // setCompoundDrawables needs explicit bounds. These are half the drawable's minimum size,
        // so a 48x48 icon shows as 24x24.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
        etVer.setCompoundDrawables(null, null, drawable, null);
        try {
            // If the stored geometry is missing or not valid JSON, the exception is caught and
            // polygon keeps its previous value, null at first. Nothing is drawn then.
            polygon = (Polygon) GeometryEngine.jsonToGeometry(new JsonFactory().createJsonParser(farming.geometry)).getGeometry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(Object source, STATUS status) {
                // Graphics and the extent are only applied once this map reports INITIALIZED. That
                // is why the polygon is drawn here and not right after parsing.
                if (source == mapView && status == STATUS.INITIALIZED) {
                    if (polygon != null) {
                        Graphic graphic = new Graphic(polygon, simpleFillSymbol);
                        graphicId = layer.addGraphic(graphic);
                        mapView.setExtent(MapUtil.getEnvelope(polygon));
                    }
                    MapTouchListener mapTouchListener = new MapTouchListener(addFarmingFarmersActivity.this, mapView);
                    mapView.setOnTouchListener(mapTouchListener);
                    // After 500 ms handler case 1001 dismisses any dialog and makes the map
                    // visible.
                    handler.sendEmptyMessageDelayed(1001, 500);
                }
            }
        });

        photoManger = new PhotoManger(this);
        // Called after the map setup. GetMediaData's callback may later attach a ShowMediaManager
        // to the same gridView.
        photoManger.setData(gridView, takeCamera, farming.guid);
    }

    /**
     * Fetches the media already stored for this guid and parses each JSON object into a
     * MediaEntity. It replaces MediaList and hands it to a new ShowMediaManager on the shared
     * grid. A failed request is ignored, so the grid keeps whatever PhotoManger set.
     */
    private void GetMediaData() {
        final List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("Guid", farming.guid));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "GetFarmFieldMedia", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String object) {
                        try {
                            MediaList.clear();
                            JSONArray array = new JSONArray(object);
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                MediaEntity entity = gson.fromJson(array.getJSONObject(i).toString(), MediaEntity.class);
                                MediaList.add(entity);
                            }
                            showMediaManager = new ShowMediaManager(addFarmingFarmersActivity.this, gridView);
                            showMediaManager.setMedias(MediaList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String errorInfo) {

                    }
                });
    }

    /**
     * One listener serves every clickable view. It compares the view id against each branch in
     * turn.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_Circle) {
                Intent intent = new Intent(addFarmingFarmersActivity.this, FarmingMapActivity.class);
                intent.putExtra("NewFarming", "true");
                // A new circle and an edited boundary both use mapRequest, so their results arrive
                // through the same branch of onActivityResult.
                startActivityForResult(intent, mapRequest);
            }
            if (v.getId() == R.id.et_name) {//农作物选择
                // Passes whatever plants holds at click time. It can still change later when a
                // pending crop request completes.
                alertDialogUtil.showDialogCanBack(et_name, "选择作物", plants, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        String first = et_name.getText().toString();
                        String second = result.toString();
                        // The text is only rewritten when the picked crop differs from the current
                        // one.
                        if (!first.equals(second)) {
                            et_name.setText(second);
                        }
                    }
                });
            }
            if (v.getId() == R.id.btn_save) {
                save();
            }
            if (v.getId() == R.id.ll_update) {
                Intent intent = new Intent(addFarmingFarmersActivity.this, FarmingMapActivity.class);
                intent.putExtra("farming", farming);
                startActivityForResult(intent, mapRequest);
            }
            if (v.getId() == R.id.ll_delete) {
                // ll_delete and iv_delete show the same confirmation before delete runs.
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
            if (v.getId() == R.id.ll_work) {
                Intent intent = new Intent(addFarmingFarmersActivity.this, FarmWorkListActivity.class);
                intent.putExtra("farming", farming);
                // Started without a result, so nothing on this screen changes when the work list
                // returns.
                startActivity(intent);
            }
        }
    };

    /**
     * Drag move and drag up return true without calling super, so the base class's drag handling
     * never runs for one-finger drags. Double tap and pinch still use the default handling. Single
     * tap returns false without calling super.
     */
    class MapTouchListener extends MapOnTouchListener {

        public MapTouchListener(Context context, MapView view) {
            super(context, view);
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

        @Override
        public boolean onPinchPointersUp(MotionEvent point) {
            return super.onPinchPointersUp(point);
        }

        @Override
        public boolean onSingleTap(MotionEvent point) {

            return false;
        }

    }

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_ver)
    EditText etVer;
    @BindView(R.id.ll_variety)
    LinearLayout llVariety;
    @BindView(R.id.et_addresss)
    EditText etAddresss;
    @BindView(R.id.et_plant)
    EditText etPlant;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_farming_name)
    EditText etFarmingName;

    /**
     * Varieties of the current crop from the local dictionary. Its length decides whether the
     * variety row shows and therefore whether save requires a variety.
     */
    private String[] VarietyList;


    /**
     * Created on the main thread, so messages posted from the upload thread are handled there.
     * Code 1001 means the map is ready, 1002 means the snapshot upload failed, and 1003 means the
     * snapshot upload succeeded and the record can be submitted.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1001:
                    dismissDialog();
                    mapView.setVisibility(View.VISIBLE);
                    break;
                case 1002:
                    dismissDialog();
                    showSureDialog("保存失败");
                    break;
                case 1003:
                    submitData();
                    break;
            }
            return false;
        }
    });

    private void initData() {
        // The stored proportion is shown with the 亩 unit.
        tvArea.setText(farming.proportion + "亩");
        etAddresss.setText(farming.location);
        etName.setText(farming.test_name);
        // Contact name and phone fall back to the logged-in user's saved values when the record's
        // are empty strings.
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
        etFarmingName.setText(farming.test_program);
    }

    /**
     * Clears any previous variety, then loads varieties tagged 品种 for the given crop. The row is
     * visible only when at least one variety exists.
     */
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

    private void save() {
        // A crop is always required. A variety is required only when the variety row is visible.
        if (etName.getText().toString().trim().equals("")) {
            makeToast("请填写种植作物");
            return;
        }
        if (llVariety.getVisibility() == View.VISIBLE) {
            if (etVer.getText().toString().trim().equals("")) {
                makeToast("请填写田块信息");
                return;
            }
        }
        farming.location = etAddresss.getText().toString().trim();
        farming.address = etAddresss.getText().toString().trim();
        farming.test_name = etName.getText().toString().trim();
        farming.linkman = etUser.getText().toString().trim();
        farming.telephone = etPhone.getText().toString().trim();
        farming.test_program = etFarmingName.getText().toString().trim();
        farming.field_type = "1";
        // Frames the map on the field before any snapshot, so the saved image shows the whole
        // polygon.
        mapView.setExtent(MapUtil.getEnvelope(polygon));
        farming.Variety = etVer.getText().toString();
        // An empty img_path marks a first save. It stamps createTime and points img_path at <photo
        // dir>/<guid>.farming, so guid "abc" gives abc.farming. Then it snapshots the map there.
        if (farming.img_path.equals("")) {
            isAdd = true;
            farming.createTime = dfTime.format(new Date());
            farming.img_path = SysConfig.photo + File.separator + farming.guid + ".farming";
            saveBitmap();
        }
        // After a boundary edit the snapshot is redone at the same local path. This also replaces
        // an earlier http path, so the new image is uploaded.
        if (updateed) {
            farming.img_path = SysConfig.photo + File.separator + farming.guid + ".farming";
            saveBitmap();
        }
        showDialog("正在保存");
        List<MediaEntity> medias = photoManger.getPhotoList();
        // Picked photos go first. uploadHandler continues the chain when they finish, so this
        // method returns early.
        if (medias.size() > 0) {
            photoManger.upLoadMediaFarming(uploadHandler, medias);
            return;
        }
        // An http path means the snapshot is already on the server and only the record is
        // submitted. A local path must be uploaded first.
        if (farming.img_path.contains("http")) {
            submitData();
        } else {
            upLoadMedia();
        }
    }

    /**
     * 删除地块
     */
    private void delete() {
        final List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("Guid", farming.guid));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "DeleteFarmFieldFarmers", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String object) {
                        dismissDialog();
                        if (object.equals("true")) {
                            makeToast("已删除");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", getIntent().getIntExtra("position", 0));
                            bundle.putBoolean("delete", true);
                            DataBaseUtil dataBaseUtil = new DataBaseUtil();
                            dataBaseUtil.deleteField(farming.guid);
                            dataBaseUtil.close();
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            makeToastLongFailure("删除");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String errorInfo) {
                        dismissDialog();
                        makeToastLongFailure("删除失败,请检查网络");
                    }
                });
    }

    private void submitData() {
        final List<WebParam> params = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // Builds four_coordinate from the first ring's JSON text. A ring [[1,2],[3,4]] becomes
            // "[[[1,2],[3,4]]]".
            JSONObject object = new JSONObject(farming.geometry);
            JSONArray jsonArray = object.getJSONArray("rings");
            String front = jsonArray.getString(0);
            farming.four_coordinate = "[" + front + "]";
            int start1 = -1;
            int start2 = -1;
            int start3 = -1;

            // The loop keeps the index of the last 省 and 市 seen before the first 区 and stops at
            // that 区. If each element is one character at its own index, "A省B市C区" gives indexes 1,
            // 3 and 5, so city is "B市" and county is "C区".
            String[] addressList = farming.address.split("");
            for (int i = 0; i < addressList.length; i++) {
                if (addressList[i].equals("省")) {
                    start1 = i;
                }
                if (addressList[i].equals("市")) {
                    start2 = i;
                }
                if (addressList[i].equals("区")) {
                    start3 = i;
                    break;
                }
            }
            // Without 省, start1 stays -1 and city starts at the beginning of the address.
            farming.city = farming.address.substring(start1 + 1, start2 + 1);
            farming.county = farming.address.substring(start2 + 1, start3 + 1);
        } catch (Exception e) {

        }
        // The whole farming object is sent as one JSON string.
        params.add(new WebParam("strJSON", gson.toJson(farming)));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "AddFarmFieldFarmers", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String object) {
                        dismissDialog();
                        if (object.equals("true")) {
                            makeToast("保存成功");
                            // A new record returns plain RESULT_OK. An edit returns its list
                            // position and the updated farming and refreshes the local field
                            // color. Both paths finish the activity.
                            if (isAdd) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", getIntent().getIntExtra("position", 0));
                                bundle.putSerializable("farming", farming);
                                DataBaseUtil dataBaseUtil = new DataBaseUtil();
                                dataBaseUtil.updateFieldColor(farming);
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
                    public void webserviceCallFailed(String methodName, String errorInfo) {
                        dismissDialog();
                        makeToastLongFailure("保存失败,请检查网络");
                    }
                });
    }

    /**
     * 照片上传
     */
    private void upLoadMedia() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int code = HttpClient.postHttpField(Constants.HTTP_PHOTO_ADDRESS_FEILD, farming.img_path, farming.guid);
                    if (code == 200) {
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
     * Creates the photo directory when it is missing, then renders the current map view into
     * img_path.
     */
    private void saveBitmap() {
        File file = new File(SysConfig.photo);
        if (!file.exists()) {
            file.mkdirs();
        }
        MapUtil.saveMapViewBitmap(mapView, farming.img_path);
    }

    /**
     * Takes the address, geometry and area from the map screen's result and shows the area in mu.
     * It redraws the polygon by replacing the graphic at graphicId and reframes the map. It sets
     * updateed so the next save snapshots the map again.
     */
    private void setUpdateData(Farming mfarming) {
        farming.address = mfarming.address;
        farming.geometry = mfarming.geometry;
        farming.area = mfarming.area;
        tvArea.setText(MapUtil.getAreaWithMu(farming.area));
        etAddresss.setText(farming.address);
        try {
            polygon = (Polygon) GeometryEngine.jsonToGeometry(new JsonFactory().createJsonParser(farming.geometry)).getGeometry();
            if (polygon != null) {
                Graphic graphic = new Graphic(polygon, simpleFillSymbol);
                layer.updateGraphic(graphicId, graphic);
                mapView.setExtent(MapUtil.getEnvelope(polygon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateed = true;
    }

    /**
     * Receives 1001 when PhotoManger finishes uploading photos. If any photo failed, the chain
     * stops with a dialog and the record is not submitted. Otherwise it continues with the same
     * snapshot decision as save.
     */
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1001) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries a farming extra updates the boundary. A cancel leaves the
        // form unchanged.
        if (requestCode == mapRequest) {//新增
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    Farming mfarming = (Farming) bundle.getSerializable("farming");
                    if (mfarming != null) {
                        setUpdateData(mfarming);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results go to photoManger whatever their resultCode, so a cancelled pick also
        // reaches hanld, possibly with null data.
        if (takeCamera == requestCode) {//选照片
            photoManger.hanld(data);
        }
    }
}
