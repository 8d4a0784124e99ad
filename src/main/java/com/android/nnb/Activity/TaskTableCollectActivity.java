/*
 * Collects one survey record as a dynamic form, keeps it in the local database and reports it to a
 * web service. For a new record (statue -1) the field list is read from an XML definition on a
 * background thread. An existing record arrives already filled inside the passed TaskEntity.
 * addTabView turns each FieldEntity into a row and stores that row in viewList at the same index.
 * Save and report both run lightNumView.isTrueValue and then bindValue, which copies row text back
 * into data.listEntity and applies the required-field and comparison checks. Reporting uploads
 * photos first when there are any, then posts the JSON from getSubmitJson; a rejected reply falls
 * back to a local save.
 */
package com.android.nnb.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.nnb.Activity.util.RegionPopWindow;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.TaskType;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.ResultBackTask;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.PhotoManger;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.sqlite.SystemDataBaseUtil;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;
import com.android.nnb.xml.CheckEntity;
import com.android.nnb.xml.FieldEntity;
import com.android.nnb.xml.LightNumView;
import com.android.nnb.xml.ReadXMLOpt;
import com.android.nnb.xml.TaskEntity;
import com.android.nnb.xml.ViewEntity;
import com.esri.core.geometry.Point;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen works on a single TaskEntity held in data. Every handler reads and writes that same
 * object, so the local save, the report JSON and the field rows all see the same values.
 */
public class TaskTableCollectActivity extends BaseActivity implements View.OnClickListener {
    private ReadXMLOpt readXMLOpt;
    private DateTimeTool dateTimeTool;
    private Button btn_submit;
    private EditText JD, WD;
    public PhotoManger photoManger;
    /**
     * Passed to PhotoManger in setData. It is also checked as the request code in onActivityResult
     * and as the message what in uploadHandler, so those uses must keep one value.
     */
    private final int takeCamera = 1001;
    private ScrollView viewTab;
    private LinearLayout viewContent;
    private MyGridView gridView;
    /**
     * Created lazily by getRegion. While it is null, the city and county fields are reported from
     * their row text instead of the picker selection.
     */
    public RegionPopWindow regionPopWindow;
    private AlertDialogUtil alertDialogUtil;
    /**
     * Writes coordinates with at most six decimals and always a dot separator, whatever the device
     * locale. For example 116.3974281 becomes "116.397428" and 30.5 stays "30.5". The strings are
     * parsed back with Double.valueOf, which needs the dot.
     */
    private final DecimalFormat gpsDf = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Checked before every save and report. It also adds extra row content for the
     * dengxiachengchongshuliangjizaibiao table.
     */
    public LightNumView lightNumView;
    /**
     * Holds one ViewEntity per form row, added in the same order as data.listEntity, so index i in
     * both lists names the same field. bindValue, setEditTextInputType, updateVisible and the
     * fixed viewList.get(1) address writes all rely on that alignment.
     */
    private List<ViewEntity> viewList = new ArrayList<>();
    /**
     * Assigned only in initdata. The XML loader thread fills listEntity, listcheck, SqTabName and
     * tabName on this object before it posts to mHandler.
     */
    private TaskEntity data;
    /**
     * The table type passed in by the caller. It becomes the new record's Type and is copied into
     * CropsName when a new record is first saved.
     */
    private String TableName;
    /**
     * Holds the address text from the last reverse geocode of the DiQuXuanZhe field. When it is
     * set, it replaces the DZ field value in the report JSON.
     */
    public String DZ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_table_collect);
        // The order matters: initView reads data.tabName and data.guid set here, and setTabData
        // needs the views and readXMLOpt that initView creates.
        initdata();
        initView();
        setTabData();
    }

    private void initdata() {
        String tabName = getIntent().getStringExtra("tabName");
        TableName = getIntent().getStringExtra("TableName");
        data = (TaskEntity) getIntent().getSerializableExtra("TaskEntity");
        // A missing TaskEntity extra means a new record. It gets the caller's tab name and table
        // type, the current time as survey date, and a random guid that also keys its photos in
        // PhotoManger.
        if (data == null) {
            data = new TaskEntity();
            data.tabName = tabName;
            data.Type = TableName;
            data.surveyDate = dfTime.format(new Date());
            data.guid = UUID.randomUUID().toString();
        }
    }

    private void initView() {
        initTileView(data.tabName);
        viewTab = (ScrollView) findViewById(R.id.View_tab);
        // The scroll area stays hidden until addTabView has appended every row.
        viewTab.setVisibility(View.GONE);
        viewContent = (LinearLayout) findViewById(R.id.ll_content);
        gridView = (MyGridView) findViewById(R.id.grid_view);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        JD = (EditText) findViewById(R.id.et_JD);
        WD = (EditText) findViewById(R.id.et_WD);
        findViewById(R.id.btn_location).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        photoManger = new PhotoManger(this);
        // The guid handed over here ties captured media to this record for saveMedia and
        // queryMedias.
        photoManger.setData(gridView, takeCamera, data.guid);
        btn_submit.setOnClickListener(this);
        dateTimeTool = new DateTimeTool(this);
        readXMLOpt = new ReadXMLOpt(this);
        alertDialogUtil = new AlertDialogUtil(this);
        lightNumView = new LightNumView(this);
    }


    private void setTabData() {
        // statue -1 marks a record that has never been saved. Only then is the form definition
        // read from XML and the GPS fields filled from the current fix.
        if (data.statue == -1) {
            showDialog("加载中...");
            // XML parsing runs off the main thread and only fills data. Views are built later on
            // the main thread, once mHandler receives 1001.
            new Thread(() -> {

                data.listEntity = readXMLOpt.read(data.Type, data.tabName + ".xml", "");
                // listCheck and SqTabName are taken from the reader right after read, because they
                // describe the same XML file.
                data.listcheck = readXMLOpt.listCheck;
                data.SqTabName = readXMLOpt.SqTabName;
                // From here on tabName carries the CropsName prefix. For example, CropsName "A"
                // and tabName "B" give "AB".
                data.tabName = data.CropsName + data.tabName;
                // With a crop name and a non-empty form, a hidden Text field CropsName is put
                // first, so the crop is stored and reported with the other fields. Its default
                // value fills the row when no text is saved. Inserting at index 0 shifts every
                // other field down by one, which changes any position-based row access.
                if (!data.CropsName.equals("")) {
                    if (data.listEntity.size() > 0) {
                        FieldEntity fieldEntity = new FieldEntity();
                        fieldEntity.visible = false;
                        fieldEntity.name = "作物";
                        fieldEntity.defaultValue = data.CropsName;
                        fieldEntity.fieldName = "CropsName";
                        fieldEntity.type = "Text";
                        data.listEntity.add(0, fieldEntity);
                    }
                }
                mHandler.sendEmptyMessage(1001);
            }).start();
            // Runs on the main thread right after the worker starts, so JD and WD can show the
            // location before the form arrives.
            upateLocation();
        } else {
            // An existing record already has listEntity, so its rows are built at once and its
            // stored media reloaded.
            addTabView();
            photoManger.queryMedias();
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                dismissDialog();
                // An empty field list means the XML read produced no fields. A toast is shown,
                // ll_bottom is hidden and no rows are built.
                if (data.listEntity.size() == 0) {
                    makeToastLong("表单加载失败");
                    findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                    return;
                }
                addTabView();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Save and report share two gates: lightNumView.isTrueValue(data) first, then bindValue,
        // which also writes the row values into data.listEntity. Either one returning false stops
        // the action after showing its own message.
        switch (v.getId()) {
            case R.id.btn_save:
                if (!lightNumView.isTrueValue(data)) {
                    return;
                }
                if (!bindValue()) {
                    return;
                }
                // save returns the saveTask result, and any value above zero counts as success.
                if (save() > 0) {
                    makeToastLong("保存成功");
                } else {
                    showSureDialog("保存失败");
                }
                break;
            case R.id.btn_location:
                upateLocation();
                break;
            case R.id.btn_submit:
                if (!lightNumView.isTrueValue(data)) {
                    return;
                }
                if (!bindValue()) {
                    return;
                }
                showAlertDialog("确定上报?", "上报", R.color.base_color, new PositiveButtonClick() {
                    @Override
                    public void onClick() {
                        // The fix is checked again when the user confirms, since the dialog can
                        // stay open for any time. Without a fix the report stops before the
                        // progress dialog appears.
                        if (LocationHelper.location == null) {
                            makeToastLong("定位失败！");
                            return;
                        }
                        showDialog("正在上报...");
                        // Empty coordinate fields are refilled from the current fix before they
                        // are parsed, because Double.valueOf needs text to parse.
                        if ("".equals(JD.getText().toString()) || "".equals(WD.getText().toString())) {
                            upateLocation();
                        }
                        // X and Y go with the photos to upLoadMedia. The record itself reads the
                        // JD and WD text again in getSubmitJson.
                        Double X = Double.valueOf(JD.getText().toString());
                        Double Y = Double.valueOf(WD.getText().toString());
                        // The button stays disabled until the web reply, uploadHandler or the
                        // failure callback turns it back on, which blocks a second report while
                        // one is running.
                        btn_submit.setEnabled(false);
                        // With photos, the upload runs first and reports back through
                        // uploadHandler, which then calls submit. Without photos the record goes
                        // straight to submit.
                        List<MediaEntity> list = photoManger.getPhotoList();
                        if (list.size() > 0) {
                            photoManger.upLoadMedia(uploadHandler, list, data.SqTabName, data, X, Y);
                        } else {
                            submit();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Writes the photos and the record to the local database and returns the saveTask result. On
     * the first save of a new record, statue moves from -1 to 0, surveyDate is stamped with the
     * save time and CropsName is set to the caller's TableName; later saves leave these as they
     * are. The DataBaseUtil is closed before returning.
     */
    private long save() {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        List<MediaEntity> list = photoManger.getPhotoList();
        if (list.size() > 0) {
            dataBaseUtil.saveMedia(list);
        }
        if (data.statue == -1) {
            data.statue = 0;
            data.surveyDate = dfTime.format(new Date());
            data.CropsName = TableName;
        }
        long rs = dataBaseUtil.saveTask(data);
        dataBaseUtil.close();
        return rs;
    }

    /**
     * Posts the record to SaveRecordUser on WEBSERVICE_ADDRESS_far as a single strJson parameter.
     * Both callbacks dismiss the progress dialog and turn the report button back on.
     */
    private void submit() {
        new DataBaseUtil();
        photoManger.getPhotoList();
        showDialog("正在上报...");
        // The JSON is built from data.listEntity as bindValue left it, so bindValue must run
        // before submit.
        String strJson = getSubmitJson();
        List<WebParam> p = new ArrayList<>();
        p.add(new WebParam("strJson", strJson));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "SaveRecordUser",
                p, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String s, String result) {
                        dismissDialog();
                        // Any reply containing "true" counts as accepted. Only then is statue set
                        // to 1 and the screen closed; otherwise the record is saved as a local draft.
                        if (result.contains("true")) {
                            DataBaseUtil baseUtil = new DataBaseUtil();
                            data.statue = 1;
                            baseUtil.updateTaskStatue(data);
                            baseUtil.close();
                            makeToastLong("上报成功");
                            finish();
                        } else {
                            save();
                            showSureDialog("上报失败,数据已保存到本地");
                        }
                        btn_submit.setEnabled(true);
                    }

                    @Override
                    public void webserviceCallFailed(String s, String webError) {
                        dismissDialog();
                        btn_submit.setEnabled(true);
                        makeToastFailure("上报失败,请检查网络!");
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == takeCamera) {
                btn_submit.setEnabled(true);
                if (photoManger.failCount > 0) {
                    // Keeps the record and its photo list in the local database, through the same
                    // path as the save button.
                    save();
                    showSureDialog("照片上报失败,数据已保存到本地");
                    dismissDialog();
                } else {
                    submit();
                }
            }
            return false;
        }
    });


    /**
     * Builds {"mListUploadEntity":[record]}. The record holds TableName from SqTabName, Guid,
     * UserId, Longitude and Latitude from the JD and WD text, CropsName from data.Type, UploadTime
     * from surveyDate, mFieldList and itemList. Any exception is printed, and whatever was built
     * so far is returned, which can be as little as "{}".
     */
    private String getSubmitJson() {
        JSONObject strJson = new JSONObject();
        JSONArray mListUploadEntity = new JSONArray();
        try {
            JSONArray list = getSubmitData(data);
            // mFieldList starts with the five fixed entries from getSubmitData, then adds one
            // entry per listEntity field. DZ, city and county take their values from the geocoded
            // address and the region picker when those exist. All other fields send textValue as
            // bindValue left it, with the type code from readXMLOpt.getFieldType.
            for (FieldEntity entity : data.listEntity) {
                if (entity.fieldName.equals("DZ") && DZ != null) {
                    list.put(geJson("DZ", readXMLOpt.getFieldType(entity), DZ));
                } else if (entity.fieldName.equals("city") && regionPopWindow != null) {
                    list.put(geJson("city", readXMLOpt.getFieldType(entity), regionPopWindow.city));
                } else if (entity.fieldName.equals("county") && regionPopWindow != null) {
                    list.put(geJson("county", readXMLOpt.getFieldType(entity), regionPopWindow.country));
                } else {
                    String value = entity.textValue;
                    list.put(geJson(entity.fieldName, readXMLOpt.getFieldType(entity), value));
                }
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("TableName", data.SqTabName);
            jSONObject.put("Guid", data.guid);
            jSONObject.put("UserId", SharedPreUtil.read("userId"));
            jSONObject.put("Longitude", JD.getText().toString());
            jSONObject.put("Latitude", WD.getText().toString());
            jSONObject.put("CropsName", data.Type);
            jSONObject.put("UploadTime", data.surveyDate);
            jSONObject.put("mFieldList", list);
            jSONObject.put("itemList", data.itemList);
            mListUploadEntity.put(jSONObject);
            strJson.put("mListUploadEntity", mListUploadEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strJson.toString();
    }

    /**
     * Returns the fixed leading fields: Guid, UserId, JD and WD with type "0", and SBRQ with type
     * "3". SBRQ is the time the JSON is built, while UploadTime in getSubmitJson carries the
     * stored surveyDate.
     */
    public JSONArray getSubmitData(TaskEntity value) throws Exception {
        JSONArray list = new JSONArray();
        list.put(geJson("Guid", "0", value.guid));
        list.put(geJson("UserId", "0", SharedPreUtil.read("userId")));
        list.put(geJson("JD", "0", JD.getText().toString()));
        list.put(geJson("WD", "0", WD.getText().toString()));
        list.put(geJson("SBRQ", "3", dfTime.format(new Date())));
        return list;
    }

    /**
     * Wraps one field as FieldName, FieldType and FieldValue. An empty value with type "1" or "2"
     * is sent as "0". For example, ("Count", "2", "") gives FieldValue "0", while ("Note", "0",
     * "") keeps "".
     */
    public JSONObject geJson(String name, String type, Object value) throws Exception {
        if (value.equals("") && (type.equals("2") || type.equals("1"))) {
            value = "0";
        }
        JSONObject json = new JSONObject();
        json.put("FieldName", name);
        json.put("FieldType", type);
        json.put("FieldValue", value);
        return json;
    }

    /**
     * 更新表单字段显示状态
     *
     * @param index
     */
    private void updateVisible(int index, boolean visible) {
        // Changes every row from index to the end of viewList, setting both the row view and the
        // entity's visible flag so data matches the screen. It is called with the row after a
        // Boolean field whose compute is "visible", so choosing no hides every row below that
        // field.
        for (int i = index; i < viewList.size(); i++) {
            viewList.get(i).tabItem.setVisibility(visible ? View.VISIBLE : View.GONE);
            data.listEntity.get(i).visible = visible;
        }
    }

    /**
     * Validates the form, copies it into data, and returns false after the first failing check's
     * toast. A GPS fix is required first and is stored formatted in data.longitude and
     * data.latitude. Each row's trimmed text then goes into textValue and into a map keyed by
     * fieldName, failing on any empty "notnull" field. Finally each listcheck rule is applied.
     */
    private boolean bindValue() {
        Map<String, String> map = new HashMap<>();
        hideSoftInput();
        if (LocationHelper.location != null) {
            data.longitude = gpsDf.format(LocationHelper.location.getLongitude());
            data.latitude = gpsDf.format(LocationHelper.location.getLatitude());
        } else {
            makeToastLong("定位失败！");
            return false;
        }
        // Rows are read by index, so viewList and data.listEntity must keep the same length and
        // order.
        for (int i = 0; i < viewList.size(); i++) {
            String value = viewList.get(i).editText.getText().toString().trim();
            data.listEntity.get(i).textValue = value;
            map.put(data.listEntity.get(i).fieldName, value);
            if (data.listEntity.get(i).compute.equals("notnull") && value.equals("")) {
                makeToast("请填必填项");
                return false;
            }
        }
        for (int i = 0; i < data.listcheck.size(); i++) {
            CheckEntity checkEntity = data.listcheck.get(i);
            // A rule name must split on '>' into exactly two parts; any other shape is skipped.
            // Example: "A+B>C" with A "3", B "4" and C "5" gives 7 > 5, so the rule's message is
            // shown and false returned. With C "7" the rule passes, since equal values are
            // allowed.
            String[] s1 = checkEntity.name.split(">");
            if (s1.length == 2) {
                double value1 = 0;
                if (s1[0].contains("+")) {
                    value1 = getCountValue(s1[0], map);
                } else {
                    value1 = convertDouble(map.get(s1[0]));
                }
                double value2 = convertDouble(map.get(s1[1]));
                if (value1 > value2) {
                    makeToast(checkEntity.message);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Splits key on '+' and adds up convertDouble of each named value from map. For example, "A+B"
     * with A "2" and B "3.5" gives 5.5 when both strings convert as numbers.
     */
    private double getCountValue(String key, Map<String, String> map) {
        String keys[] = key.split("\\+");
        double rs = 0;
        for (String s : keys) {
            String value = map.get(s);
            rs += convertDouble(value);
        }
        return rs;
    }

    /**
     * Builds one row per listEntity field and appends it to both viewContent and viewList. Each
     * row shows the saved text, or the default when the saved text is empty, and its editability
     * follows editenable. arrayName decides how the row gets its value: dictionary, region picker,
     * device lookups, address or number. It must run on the main thread after listEntity is final,
     * and it appends rather than replaces.
     */
    private void addTabView() {
        // Saved coordinates replace what JD and WD show only when both are non-empty.
        if (!data.longitude.equals("") && !data.latitude.equals("")) {
            JD.setText(data.longitude);
            WD.setText(data.latitude);
        }
        for (int i = 0; i < data.listEntity.size(); i++) {
            final FieldEntity entity = data.listEntity.get(i);
            final View view = View.inflate(this, R.layout.view_item_tab, null);
            TextView textView = view.findViewById(R.id.textview);
            final EditText editText = view.findViewById(R.id.edittext);
            RadioGroup radioGroup = view.findViewById(R.id.radio_group);
            RadioButton rb_yes = view.findViewById(R.id.rb_yes);
            RadioButton rb_no = view.findViewById(R.id.rb_no);
            textView.setText(entity.name);
            editText.setText(entity.textValue);
            if ("".equals(entity.textValue) && !"".equals(entity.defaultValue)) {
                editText.setText(entity.defaultValue);
            }
            editText.setCursorVisible(entity.editenable);
            editText.setFocusable(entity.editenable);
            editText.setFocusableInTouchMode(entity.editenable);
            if (entity.visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            // zhanShi decides the final visibility. Rows with an empty zhanShi start visible;
            // tagged rows start hidden until selectType shows them.
            if ("".equals(entity.zhanShi)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            // IName rows with no saved text take the logged-in user's name from SharedPreUtil.
            // This runs after the default value, so it replaces it.
            if (entity.compute.equals("IName") && entity.textValue.equals("")) {
                editText.setText(SharedPreUtil.read("userName"));
            }
            // Both notnull and cannull get the star icon, but bindValue enforces only notnull.
            if (entity.compute.equals("notnull") || entity.compute.equals("cannull")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.star);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            }
            String arrayName = entity.arrayName;
            // Any array name other than the special ones listed here opens the server data
            // dictionary. Its selection also drives selectType, which shows the rows whose zhanShi
            // matches it.
            if (!"".equals(arrayName) && !"D灯诱编号AppCode".equals(arrayName) && !"sblx".equals(arrayName)
                    && !"XYBHLXzdd".equals(arrayName) && !"DSzd".equals(arrayName) && !"bhsddw".equals(arrayName)
                    && !"DiQuXuanZhe".equals(arrayName)) {
                // 数据字典
                editText.setCursorVisible(false);
                editText.setCursorVisible(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the server dictionary for choices on every tap. A changed choice
                        // then reaches selectType through the TextWatcher below.
                        DictionaryPestsDiseases(editText, entity.arrayName, data.SqTabName);
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Fires on each later change, such as a pick from the dictionary dialog.
                        // Text set earlier in this loop came before the watcher was attached, so
                        // it does not reach selectType.
                        selectType(editText.getText().toString());
                    }
                });
            } else if ("DiQuXuanZhe".equals(arrayName)) {
                editText.setCursorVisible(false);
                editText.setCursorVisible(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, drawable, null);
                // Needs a fix. It reverse geocodes the fix, opens the region picker, and keeps the
                // address string in DZ for the report JSON. The row text itself is written by the
                // picker as city plus county.
                editText.setOnClickListener(v -> {
                    if (LocationHelper.location != null) {
                        Point point = new Point();
                        point.setX(Double.valueOf(gpsDf.format(LocationHelper.location.getLongitude())));
                        point.setY(Double.valueOf(gpsDf.format(LocationHelper.location.getLatitude())));
                        MapUtil.getAddressByLocation(this, new ResultBack() {
                            @Override
                            public void onResultBack(Object object) {
                                getRegion(editText);
                                DZ = object.toString();
                            }
                        }, point);
                    } else {
                        makeToastLong("定位失败！");
                    }
                });
            } else if ("D灯诱编号AppCode".equals(entity.arrayName)) {
                editText.setCursorVisible(false);
                editText.setCursorVisible(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LocationHelper.location != null) {
                            Point point = new Point();
                            point.setX(Double.valueOf(gpsDf.format(LocationHelper.location.getLongitude())));
                            point.setY(Double.valueOf(gpsDf.format(LocationHelper.location.getLatitude())));
                            // The geocoded address is passed on as the dz parameter of
                            // GetDengNumberType.
                            MapUtil.getAddressByLocation(TaskTableCollectActivity.this, new ResultBack() {
                                @Override
                                public void onResultBack(Object object) {
                                    GetDengNumberType(editText, object.toString());
                                }
                            }, point);
                        } else {
                            makeToastLong("定位失败！");
                        }
                    }
                });
            } else if ("sblx".equals(entity.arrayName)) {
                editText.setCursorVisible(false);
                editText.setCursorVisible(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setOnClickListener(v -> {
                    String type = "";
                    if (LocationHelper.location != null) {
                        Point point = new Point();
                        point.setX(Double.valueOf(gpsDf.format(LocationHelper.location.getLongitude())));
                        point.setY(Double.valueOf(gpsDf.format(LocationHelper.location.getLatitude())));

                        // Device lookup of type "1", with the geocoded address as dz.
                        MapUtil.getAddressByLocation(this, new ResultBack() {
                            @Override
                            public void onResultBack(Object object) {
                                GetDeviceType("1", editText, object.toString());
                            }
                        }, point);
                    } else {
                        makeToastLong("定位失败！");
                    }
                });
            } else if ("XYBHLXzdd".equals(entity.arrayName)) {
                editText.setCursorVisible(false);
                editText.setCursorVisible(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type "2" lookup uses no location and sends an empty dz.
                        GetDeviceType("2", editText, "");
                    }
                });
            } else if ("DSzd".equals(entity.arrayName)) {
                // Runs while the row is being built, not on tap. The current fix is reverse
                // geocoded once and the result written into the row when it arrives; without a fix
                // only a toast appears.
                if (LocationHelper.location != null) {
                    Point point = new Point();
                    point.setX(Double.valueOf(gpsDf.format(LocationHelper.location.getLongitude())));
                    point.setY(Double.valueOf(gpsDf.format(LocationHelper.location.getLatitude())));
                    MapUtil.getAddressByLocation(this, new ResultBack() {
                        @Override
                        public void onResultBack(Object object) {
                            editText.setText(object.toString());
                        }
                    }, point);
                } else {
                    makeToastLong("定位失败！");
                }
            } else if ("bhsddw".equals(entity.arrayName)) {
                // Also runs at build time, and the server reply replaces the row text.
                GetNumberType(editText);
            }
            // Date rows take input only through the picker set up in setEditTextInputType.
            if (data.listEntity.get(i).type.equals("datetime")) {
                editText.setFocusable(false);
                editText.setCursorVisible(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
            }
            // Only the table dengxiachengchongshuliangjizaibiao gets the extra lightNumView
            // content, added at each group field.
            if (entity.group && data.SqTabName.equals("dengxiachengchongshuliangjizaibiao")) {
                lightNumView.addItemViewContent(viewContent, data);
            }

            ViewEntity viewEntity = new ViewEntity();
            viewEntity.editText = editText;
            viewEntity.textView = textView;
            viewEntity.tabItem = view;
            viewEntity.radioGroup = radioGroup;
            viewEntity.radioNo = rb_no;
            viewEntity.radioYes = rb_yes;
            viewEntity.zhanShi = entity.zhanShi;
            viewList.add(viewEntity);
            // Called after viewList.add, because it reads the row back by index.
            setEditTextInputType(i);
            viewContent.addView(view);
        }
        viewTab.setVisibility(View.VISIBLE);
    }

    //按字段的数组名获取类型名称列表
    public void getTypeName(FieldEntity entity, final EditText editText) {
        // Asks getCropType for the names under this field's arrayName and shows them as choices.
        // The reply is a JSON array of objects with Name. An empty array or bad JSON lands in the
        // catch, which shows the network toast with the raw reply.
        showDialog("正在加载...");
        List<WebParam> p = new ArrayList<>();
        p.add(new WebParam("type", entity.arrayName));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getCropType",
                p, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String s, String result) {
                        dismissDialog();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            String arrayparameter = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                arrayparameter = arrayparameter + jsonObject.get("Name") + ",";
                            }
                            // The names are joined with commas, the trailing comma is cut and the
                            // text is split again. For example, names "A" and "B" give "A,B," then
                            // "A,B", and the choices "A" and "B"; a name that contains a comma
                            // becomes two choices.
                            String array[] = arrayparameter.substring(0, arrayparameter.length() - 1).split(",");
                            alertDialogUtil.showDialog(editText, "请选择", array);
                        } catch (Exception e) {
                            makeToast("网络异常 " + result);
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String s, String webError) {
                        dismissDialog();
                        makeToast("网络异常 " + webError);
                    }
                });
    }

    //数据字典
    public void DictionaryPestsDiseases(final EditText editText, String arrayName, String TableName) {
        // Requests GetDataDictionary for this user, array name and table. A reply of "false" or a
        // transport failure ends silently; any other reply is split on commas into the choices.
        List<WebParam> p = new ArrayList<>();
        p.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        p.add(new WebParam("arrayName", arrayName));
        p.add(new WebParam("TableName", TableName));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS, "GetDataDictionary",
                p, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String s, String result) {
                        if (result.equals("false")) {
                            return;
                        }
                        String arrry[] = result.split(",");
                        alertDialogUtil.showDialogCanBackTextViewTask(editText, "选择类型", arrry, new ResultBackTask() {
                            @Override
                            public void onResultBackTask(Object object, int id) {
                                // setText is called only for a changed choice, so picking the
                                // current value does not run the row's TextWatcher and selectType
                                // again.
                                String old = editText.getText().toString();
                                String value = object.toString();
                                if (!old.equals(value)) {
                                    editText.setText(value);
                                }
                            }
                        });
                    }

                    @Override
                    public void webserviceCallFailed(String s, String webError) {

                    }
                });
    }


    /**
     * Shows rows whose zhanShi equals name and hides the other tagged rows; rows with an empty
     * zhanShi are left as they are. For example, with rows tagged "A", "A" and "B", choosing "A"
     * shows the first two and hides the third. A value that matches no tag hides all three.
     */
    private void selectType(String name) {
        for (ViewEntity viewEntity : viewList) {
            if (viewEntity.zhanShi.equals("")) {
                continue;
            }
            if (viewEntity.zhanShi.equals(name)) {
                viewEntity.tabItem.setVisibility(View.VISIBLE);
            } else {
                viewEntity.tabItem.setVisibility(View.GONE);
            }
        }
    }

    //按位置获取监测设备编号及地址
    public void GetDeviceType(final String type, final EditText editText, String ddds) {
        // Calls GetDeviceType with the user, the stored city, the preference "country" sent as
        // county, and the address. Type "1" expects a JSON array of records with BH and DZ; type
        // "2" expects a comma list. A "false" reply or a failure shows the no-device toast.
        List<WebParam> p = new ArrayList<>();
        p.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        p.add(new WebParam("city", SharedPreUtil.read("city")));
        p.add(new WebParam("county", SharedPreUtil.read("country")));
        p.add(new WebParam("dz", ddds));
        p.add(new WebParam("Type", type));
        showDialog("正在加载...");
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS, "GetDeviceType",
                p, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String s, String result) {
                        dismissDialog();
                        if (result.equals("false")) {
                            makeToast("当前位置没有监测设备！");
                            return;
                        }
                        if (type.equals("1")) {
                            try {
                                String bh = "", dz = "";
                                Gson gson = new Gson();
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    TaskType taskType = gson.fromJson(jsonObject.toString(), TaskType.class);
                                    bh += taskType.BH + ",";
                                    dz += taskType.DZ + ",";
                                }

                                // BH and DZ are collected in the same order, so the index id of
                                // the chosen BH picks its DZ. Example:
                                // [{BH:"A1",DZ:"X"},{BH:"A2",DZ:"Y"}] gives the choices "A1" and
                                // "A2". Choosing "A2" (id 1) writes "Y" into the row at viewList
                                // index 1 and "A2" into this row.
                                String array[] = bh.substring(0, bh.length() - 1).split(",");
                                String dds = dz;
                                alertDialogUtil.showDialogCanBackTextViewTask(editText, "选择类型", array, new ResultBackTask() {
                                    @Override
                                    public void onResultBackTask(Object o, int id) {
                                        String old = editText.getText().toString();
                                        String values = o.toString();
                                        if (!old.equals(values)) {
                                            if (type.equals("1")) {
                                                String trimmed = dds.substring(0, dds.length() - 1);
                                                String zd[] = trimmed.split(",");
                                                viewList.get(1).editText.setText(zd[id]);
                                            }
                                            editText.setText(values);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // A parse error ends here with no toast and no dialog.
                                e.toString();
                                e.toString();
                            }
                        }
                        if (type.equals("2")) {
                            String array[] = result.split(",");
                            alertDialogUtil.showDialogCanBackTextViewTask(editText, "选择类型", array, new ResultBackTask() {
                                @Override
                                public void onResultBackTask(Object object, int id) {
                                    String old = editText.getText().toString();
                                    String values = object.toString();
                                    if (!old.equals(values)) {
                                        editText.setText(values);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String s, String webError) {
                        dismissDialog();
                        makeToast("当前位置没有监测设备！");
                    }
                });
    }

    //获取灯诱编号 长地址
    public void GetDengNumberType(final EditText editText, String ddds) {
        // Uses the same lookup and BH/DZ pairing as type "1" of GetDeviceType, against
        // GetDengNumberType and without a Type parameter. The chosen device's DZ always goes to
        // the row at viewList index 1.
        List<WebParam> p = new ArrayList<>();
        p.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        p.add(new WebParam("city", SharedPreUtil.read("city")));
        p.add(new WebParam("county", SharedPreUtil.read("country")));
        p.add(new WebParam("dz", ddds));
        showDialog("正在加载...");
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS, "GetDengNumberType",
                p, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String s, String result) {
                        dismissDialog();
                        if (result.equals("false")) {
                            makeToast("当前位置没有监测设备！");
                            return;
                        }
                        try {
                            String bh = "", dz = "";
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TaskType taskType = gson.fromJson(jsonObject.toString(), TaskType.class);
                                bh += taskType.BH + ",";
                                dz += taskType.DZ + ",";
                            }

                            String array[] = bh.substring(0, bh.length() - 1).split(",");
                            String dds = dz;
                            alertDialogUtil.showDialogCanBackTextViewTask(editText, "选择类型", array, new ResultBackTask() {
                                @Override
                                public void onResultBackTask(Object o, int id) {
                                    String old = editText.getText().toString();
                                    String values = o.toString();
                                    if (!old.equals(values)) {
                                        // The trailing comma is cut before splitting, so zd has
                                        // one entry per record, in the same order as the choices.
                                        String trimmed = dds.substring(0, dds.length() - 1);
                                        String zd[] = trimmed.split(",");
                                        viewList.get(1).editText.setText(zd[id]);
                                        editText.setText(values);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.toString();
                            e.toString();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String s, String webError) {
                        dismissDialog();
                        makeToast("当前位置没有监测设备！");
                    }
                });
    }

    //按市、县获取编号
    public void GetNumberType(final EditText editText) {
        // Fetches a number for the stored city and county and writes the reply straight into the
        // row. A "false" reply or a failure leaves the row unchanged.
        List<WebParam> p = new ArrayList<>();
        p.add(new WebParam("city", SharedPreUtil.read("city")));
        p.add(new WebParam("county", SharedPreUtil.read("country")));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS, "GetNumberType",
                p, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String s, String result) {
                        if (result.equals("false")) {
                            return;
                        }
                        editText.setText(result);
                    }

                    @Override
                    public void webserviceCallFailed(String s, String webError) {

                    }
                });
    }

    /**
     * Sets input behaviour from the field type; unknown types keep the layout's default. "int"
     * gets a number keypad only when the field has no arrayName, so picker rows stay tap-only.
     * Boolean rows swap the edit text for the yes/no radio group, whose tag holds the row index so
     * the listener can find its entity.
     */
    private void setEditTextInputType(int index) {
        final FieldEntity entity = data.listEntity.get(index);
        switch (entity.type) {
            case "int":
                if (data.listEntity.get(index).arrayName.equals("")) {
                    viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case "signInt32":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "signDouble":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "float":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "datetime":
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_date);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewList.get(index).editText.setCompoundDrawables(null, null, drawable, null);
                viewList.get(index).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateTimeTool.showDatePickerDialogS(viewList.get(index).editText);
                    }
                });
                break;
            case "Boolean":
                // radioButtonValue 1 checks yes and any other value checks no. setChecked runs
                // before the listener is attached, so restoring the saved state does not call
                // updateVisible.
                viewList.get(index).radioYes.setChecked(data.listEntity.get(index).radioButtonValue == 1);
                viewList.get(index).radioNo.setChecked(data.listEntity.get(index).radioButtonValue == 1 ? false : true);
                viewList.get(index).radioGroup.setVisibility(View.VISIBLE);
                viewList.get(index).editText.setVisibility(View.GONE);
                viewList.get(index).radioGroup.setTag(index);
                viewList.get(index).radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // b is 1 for yes and 0 for no and is stored back on the entity. A field
                        // whose compute is "visible" then shows or hides every row after it.
                        int index = Integer.parseInt(group.getTag().toString());
                        int b = checkedId == R.id.rb_yes ? 1 : 0;
                        data.listEntity.get(index).radioButtonValue = b;
                        if (data.listEntity.get(index).compute.equals("visible")) {
                            updateVisible(index + 1, b != 0);
                        }
                    }
                });
                break;

        }
    }


    /**
     * Fills JD and WD from LocationHelper.location using the six-decimal format. Without a fix the
     * fields keep their text and a toast appears.
     */
    private void upateLocation() {
        if (LocationHelper.location != null) {
            JD.setText(gpsDf.format(LocationHelper.location.getLongitude()));
            WD.setText(gpsDf.format(LocationHelper.location.getLatitude()));
        } else {
            makeToastLong("定位失败！");
        }
    }

    /**
     * Keeps one RegionPopWindow, limited to two levels, across taps, so city and country stay
     * readable by getSubmitJson after the picker closes. The result writes city and country joined
     * with no separator.
     */
    public void getRegion(final EditText editText) {
        if (regionPopWindow == null) {
            regionPopWindow = new RegionPopWindow(this);
            regionPopWindow.setMaxLevel(2);
        }
        regionPopWindow.showPopupWindow("0", new ResultBack() {
            @Override
            public void onResultBack(Object object) {
                editText.setText(regionPopWindow.city + regionPopWindow.country);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for takeCamera go to photoManger.hanld, which gets the result intent
        // unchanged.
        if (takeCamera == requestCode) {
            photoManger.hanld(data);
        }
    }


    /**
     * 选择下拉列表项目
     *
     * @param entity
     * @param editText
     */
    public void showArray(final FieldEntity entity, final EditText editText) {
        // Fills a list field from one of three sources, chosen by arrayName.
        String arrayName = entity.arrayName;
        String name = entity.name;
        // OrderNumber reads local numbers from the table named by fieldName plus arrayName; for
        // example, field "No" gives "NoOrderNumber". No server call is made.
        if (arrayName.equals("OrderNumber")) {
            String tableName = entity.fieldName + arrayName;
            DataBaseUtil dataBaseUtil = new DataBaseUtil();
            String values[] = dataBaseUtil.queryNos(tableName);
            alertDialogUtil.showNoDialog(tableName, editText, values);
            return;
        }
        // AppCode names are refreshed through getDictionary with type "0" and this form's table,
        // then read from SystemDataBaseUtil under the same arrayName. An empty result shows
        // nothing.
        if (arrayName.contains("AppCode")) {
            showDialog("加载中...");
            getDictionary(arrayName, "0", data.SqTabName, new ResultBack() {
                @Override
                public void onResultBack(Object object) {
                    dismissDialog();
                    SystemDataBaseUtil systemDataBaseUtil = new SystemDataBaseUtil();
                    final String values[] = systemDataBaseUtil.getDictionarys(entity.arrayName);
                    systemDataBaseUtil.close();
                    if (values.length == 0) {
                        return;
                    }
                    alertDialogUtil.showCropVarietiesDialog(editText, entity.arrayName, values, null);
                }
            });
            return;
        } else if (arrayName.contains("[")) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < viewList.size(); i++) {
                String value = data.listEntity.get(i).type.equals("Boolean") ? data.listEntity.get(i).radioButtonValue + "" :
                        viewList.get(i).editText.getText().toString().trim();
                map.put(data.listEntity.get(i).fieldName, value);
            }
            String array[] = arrayName.split("\\+");
            arrayName = "";
            for (String detail : array) {
                if (detail.contains("[") || detail.contains("]")) {
                    String key = detail.replace("[", "").replace("]", "");
                    arrayName += map.get(key).replace("发生", "");
                } else {
                    arrayName += detail;
                }
            }
            // After substitution, any name containing "虫害" becomes "蔬菜虫害" when tabType is "蔬菜".
            if (arrayName.contains("虫害") && data.tabType.equals("蔬菜")) {
                arrayName = "蔬菜虫害";
            }
        }
        // Fields whose name contains "品种" ask with type "1", the rest with "0". The table argument
        // is empty on this path.
        String type = name.contains("品种") ? "1" : "0";
        showDialog("加载中...");
        String finalArrayName = arrayName;
        getDictionary(arrayName, type, "", new ResultBack() {
            @Override
            public void onResultBack(Object object) {
                dismissDialog();
                SystemDataBaseUtil systemDataBaseUtil = new SystemDataBaseUtil();
                final String values[] = systemDataBaseUtil.getDictionarys(finalArrayName);
                systemDataBaseUtil.close();
                // With two or more choices the row becomes tap-only and the picker opens. With one
                // or none, the row becomes editable again so the value can be typed.
                if (values.length > 1) {
                    editText.setCursorVisible(false);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    alertDialogUtil.showCropVarietiesDialog(editText, finalArrayName, values, null);
                } else {
                    editText.setCursorVisible(true);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                }
            }
        });
    }


}
