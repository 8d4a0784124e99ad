/*
 * Shows one questionnaire form built at runtime from an XML definition picked by the intent's type
 * and title, and lets the user fill it in, submit it to a server table or delete the stored
 * record. onCreate reads the intent, then initQuestionnaire loads the field definitions off the
 * main thread into a CultivatedEntity; when that completes, addTabView inflates one row per field
 * and ToObtain fetches and fills in saved values if a guid was given. The shared state is data's
 * field list, which holds each field's current value, and viewList, which pairs each row's views
 * with a field name: setDataAssignment copies view text into the list, and upTabView copies list
 * values back into the views. Typing in a plain field triggers toCalculate, which updates the
 * summary rows from the statCalculate rules. Submit validates mandatory fields, copies and
 * serializes the values and posts them, while delete asks for confirmation before posting the
 * guid.
 */
package com.android.nnb.Activity.vegetables;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Calculate;
import com.android.nnb.entity.CultivatedEntity;
import com.android.nnb.entity.Cultivater;
import com.android.nnb.entity.FieldCultEntity;
import com.android.nnb.net.RetrofitClient;
import com.android.nnb.net.RxScheduler;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.xml.CultivateXML;
import com.android.nnb.xml.ViewEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CultivatedDetailsActivity extends BaseActivity {
    /**
     * Form category read from the intent; together with title it selects which XML definition
     * CultivateXML reads in initQuestionnaire.
     */
    private String type;
    private DateTimeTool dateTimeTool;
    private CultivateXML cultivateXML;
    private AlertDialogUtil alertDialogUtil;
    /**
     * title is both the page heading and the XML file's base name; guid is null for a new record
     * and set when an existing record should be loaded and may be deleted.
     */
    private String title, guid;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.View_tab)
    ScrollView ViewTab;

    /**
     * Holds the loaded field definitions with their current values, plus table name, user id, guid
     * and calculation rules; every request and every view sync reads from it.
     */
    private CultivatedEntity data;  //表单
    /**
     * Field definitions as last read from XML in initQuestionnaire.
     */
    private List<FieldCultEntity> xmlList = new ArrayList<FieldCultEntity>();
    /**
     * One entry per inflated row, in field-list order, linking a field name to that row's views;
     * filled by addTabView and walked by validation, value copying, refresh and calculation.
     */
    private List<ViewEntity> viewList = new ArrayList<ViewEntity>();
    /**
     * When false, the next toCalculate skips copying view text into the field list, so values just
     * loaded from the server are not overwritten by views not yet refreshed; toCalculate sets it
     * back to true at its end.
     */
    private boolean assignMonitor = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cultivated_details);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        guid = getIntent().getStringExtra("guid");
        // data must exist before initView, which stores the guid on it.
        data = new CultivatedEntity();
        initView();
        // Starts the asynchronous form load; rows and any saved values appear only once it
        // completes.
        initQuestionnaire();
    }

    private void initView() {
        initTileView(title);
        dateTimeTool = new DateTimeTool(this);
        cultivateXML = new CultivateXML(this);
        alertDialogUtil = new AlertDialogUtil(this);
        // An empty guid marks a new record: ToObtain skips loading, the save body carries an empty
        // guid, and the delete button stays hidden.
        if (guid == null) data.setGuid("");
        else {
            data.setGuid(guid);
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_submit, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_delete:
                delete();
                break;
        }
    }

    /**
     * 数据加载
     */
    @SuppressLint("AutoDispose")
    private void ToObtain() {
        // Runs only for an existing record; the filter body is built by concatenation, so guid abc
        // gives {"guid":"abc"}.
        if (data.getGuid().equals("")) return;
        RetrofitClient.getInstance().getApi().list(data.getTabName(), "{\"guid\":\"" + data.getGuid() + "\"}")
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new Observer<Response<JsonElement>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonElement> jsonElementResponse) {
                        // A 500 status shows a network error toast and leaves the form as built
                        // from XML.
                        if (jsonElementResponse.code() == 500) {
                            makeToast("网络错误");
                            return;
                        }
                        try {
                            JsonObject jsonObject = jsonElementResponse.body().getAsJsonObject();
                            JSONArray jsonarray = new JSONArray(jsonObject.get("data").toString());
                            // Only the first element of the returned data array is used; it is
                            // read as a string and parsed as a JSON object, and upTabView must
                            // follow so the views show the values deserialization put into the
                            // field list.
                            deserialization(jsonarray.getString(0));
                            upTabView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 上报
     */
    @SuppressLint("AutoDispose")
    private void submit() {
        // Stops at the first empty mandatory field; nothing is sent.
        if (!isCheck()) return;
        // The current view text is copied into the field list first, since serialization reads
        // only the list.
        setDataAssignment();
        String bodyFrom = serialization();
        showDialog("正在请求...");
        // Disabled until a response or error arrives, so the same form is not posted twice.
        btnSubmit.setEnabled(false);
        RetrofitClient.getInstance().getApi().save(data.getTabName(), bodyFrom).compose(RxScheduler.Obs_io_main())
                .subscribe(new Observer<Response<JsonElement>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonElement> jsonElementResponse) {
                        dismissDialog();
                        btnSubmit.setEnabled(true);
                        if (jsonElementResponse.code() == 500) {
                            makeToast("网络错误");
                            return;
                        }
                        try {
                            JsonObject jsonObject = jsonElementResponse.body().getAsJsonObject();
                            // The code member is stringified and its quotes stripped, so both a
                            // JSON boolean true and the string "true" count as success.
                            String code = jsonObject.get("code").toString().replace("\"", "");
                            if (code.equals("true")) {
                                makeToast("上报成功");
                                // RESULT_OK tells the calling screen the record changed.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else makeToast("上报失败");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Re-enabled so the user can retry after a failed request.
                        btnSubmit.setEnabled(true);
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除
     */
    @SuppressLint("AutoDispose")
    private void delete() {
        // The request runs only after the user confirms in the dialog.
        showAlertDialog("确定删除?", "删除", R.color.red, () -> {
            btnDelete.setEnabled(false);
            showDialog("正在请求...");
            // Uses the same concatenated guid filter as loading, and the same success test on the
            // code member as submit.
            RetrofitClient.getInstance().getApi().delete(data.getTabName(), "{\"guid\":\"" + data.getGuid() + "\"}")
                    .compose(RxScheduler.Obs_io_main())
                    .subscribe(new Observer<Response<JsonElement>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonElement> jsonElementResponse) {
                            dismissDialog();
                            btnDelete.setEnabled(true);
                            if (jsonElementResponse.code() == 500) {
                                makeToast("网络错误");
                                return;
                            }
                            try {
                                JsonObject jsonObject = jsonElementResponse.body().getAsJsonObject();
                                String code = jsonObject.get("code").toString().replace("\"", "");
                                if (code.equals("true")) {
                                    makeToast("删除成功");
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else makeToast("删除失败");
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            btnDelete.setEnabled(true);
                            dismissDialog();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    /**
     * 年份查询
     */
    @SuppressLint("AutoDispose")
    private void yearQuery(EditText editText) {
        showDialog("正在加载...");
        // Asks the server which years are still available for this table and the stored user id;
        // the chosen year is written into the given field.
        RetrofitClient.getInstance().getApi().yearQuery(data.getTabName(), SharedPreUtil.read("userId")).compose(RxScheduler.Obs_io_main())
                .subscribe(new Observer<Response<JsonElement>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonElement> jsonElementResponse) {
                        dismissDialog();
                        try {
                            if (jsonElementResponse.code() == 500) {
                                makeToast("网络错误");
                                return;
                            }
                            JsonObject jsonObject = jsonElementResponse.body().getAsJsonObject();
                            String code = jsonObject.get("code").toString().replace("\"", "");
                            // Code "0" means the data member holds the year list; any other code,
                            // like an empty list, is reported as all years already submitted.
                            if (code.equals("0")) {
                                JSONArray jsonarray = new JSONArray(jsonObject.get("data").toString());
                                String[] year = new String[jsonarray.length()];
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    year[i] = jsonarray.getString(i);
                                }
                                if (year.length == 0) {
                                    makeToast("所有年份都已上报");
                                } else {
                                    alertDialogUtil.showDialogCanBackTextViewTask(editText, "选择年份", year, (o, which) -> {
                                        String e_value = editText.getText().toString();
                                        String select_value = o.toString();
                                        // The text is replaced only when the choice differs, so
                                        // picking the current year changes nothing.
                                        if (!e_value.equals(select_value)) {
                                            editText.setText(select_value);
                                        }
                                    });
                                }
                            } else makeToast("所有年份都已上报");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 序列化
     */
    private String serialization() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (FieldCultEntity entity : data.getListEntity()) {
                // Summary (stat) rows and section titles carry no input and are left out of the
                // body.
                if (entity.getType().equals("stat")) continue;
                if (entity.isTile()) continue;
                String t_value = "";
                switch (entity.getFieldName()) {
                    case "userType":
                        // userType is shown as a label but sent as the value Cultivater's
                        // getVuleKey lookup gives for that label; deserialization maps it back
                        // with getKeyVule.
                        t_value = new Cultivater().getVuleKey().get(entity.getTextValue());
                        break;
                    default:
                        t_value = entity.getTextValue();
                        break;
                }
                jsonObject.put(entity.getFieldName(), t_value);
            }
            // Record identity and the user's stored city and country are put after the form
            // fields, so they replace any form field of the same name.
            jsonObject.put("userId", data.getUserId());
            jsonObject.put("guid", data.getGuid());
            jsonObject.put("city", SharedPreUtil.read("city"));
            jsonObject.put("country", SharedPreUtil.read("country"));

        } catch (Exception e) {
        }
        Gson gs = new Gson();
        // Gson turns the JSON text into a quoted, Java-escaped string literal, unescapeJava undoes
        // the escaping, and the replace drops the quotes beside the braces: {"a":"1"} becomes
        // "{\"a\":\"1\"}", then "{"a":"1"}", then {"a":"1"}. The replace acts on every "{ and }"
        // pair in the text, not only the outer ones.
        String bodyFrom = gs.toJson(jsonObject.toString());
        bodyFrom = StringEscapeUtils.unescapeJava(bodyFrom);
        bodyFrom = bodyFrom.replace("\"{", "{").replace("}\"", "}");
        return bodyFrom;
    }

    /**
     * 反序列化
     */
    private void deserialization(String serializedData) {
        try {
            JSONObject jsonObject = new JSONObject(serializedData);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                // Each key from the server is matched against every field; keys with no matching
                // field are ignored, and a field name shared by several fields sets all of them.
                String key = keys.next().toString();
                for (FieldCultEntity entity : data.getListEntity()) {
                    if (entity.getFieldName().equals(key)) {
                        switch (entity.getFieldName()) {
                            case "userType":
                                entity.setTextValue(new Cultivater().getKeyVule().get(jsonObject.getString(key)));
                                break;
                            default:
                                entity.setTextValue(jsonObject.getString(key));
                                break;
                        }
                    }
                }
            }
            // Read after the field values, so a body without guid throws here but keeps the values
            // already set, and guid stays as it was.
            data.setGuid(jsonObject.getString("guid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据赋值
     */
    private void setDataAssignment() {
        // Copies every row's EditText text into the field with the same name, including the hidden
        // EditTexts of summary and title rows.
        for (ViewEntity viewEntity : viewList) {
            for (FieldCultEntity entity : data.getListEntity()) {
                if (entity.getFieldName().equals(viewEntity.fileName)) {
                    entity.setTextValue(viewEntity.editText.getText().toString());
                }
            }
        }
    }

    /**
     * 数据验证
     */
    public boolean isCheck() {
        // Rows are checked in form order, hidden rows included, and the toast names the first
        // empty mandatory field; with A optional and empty and B mandatory and empty, it asks for
        // B.
        for (ViewEntity viewEntity : viewList) {
            for (FieldCultEntity entity : data.getListEntity()) {
                if (entity.getFieldName().equals(viewEntity.fileName)) {
                    if (!entity.isMandatory()) continue;   //非强制
                    if (viewEntity.editText.getText().toString().equals("")) {
                        makeToast("请填写\"" + entity.getName() + "\"");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 赋值type
     */
    private void setTypeAssignment() {
        for (FieldCultEntity xmlEntity : xmlList) {
            for (FieldCultEntity entity : data.getListEntity()) {
                if (entity.getName().equals(xmlEntity.getName())) {
                    entity.setType(xmlEntity.getType());
                }
            }
        }
    }

    /**
     * 表单读取
     */
    private void initQuestionnaire() {
        showDialog("加载中...");
        Observable.create(emitter -> {
            // Runs on an io thread: reads the field list and calculation rules for this type and
            // title, then stores them, the stored user id, the server table name and the display
            // type name on data.
            xmlList = cultivateXML.read(type, title + ".xml");
            data.setListEntity(xmlList);
            data.setStatCalculate(cultivateXML.statCalculate);
            data.setUserId(SharedPreUtil.read("userId"));
            data.setTabName(cultivateXML.SqTabName);
            data.setTypeName(cultivateXML.mStrTableName.replace(".xml", ""));
            // An empty definition counts as failure; the Observable emits no items, only an error
            // or completion.
            if (data.getListEntity().size() == 0) emitter.onError(new Throwable());
            else emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Object o) {

            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                dismissDialog();
                makeToastLong("表单加载失败");
                // Hiding the bottom bar removes submit and delete when there is no form.
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // Rows are built before ToObtain so upTabView has views to fill.
                dismissDialog();
                //加载xml
                addTabView();
                //加载数据
                ToObtain();
            }
        });
    }

    /**
     * 表单加载
     */
    private void addTabView() {
        // Every field gets one row and one ViewEntity in list order, so viewList index i matches
        // field i, which setEditTextInputType relies on.
        for (int i = 0; i < data.getListEntity().size(); i++) {
            FieldCultEntity entity = data.getListEntity().get(i);
            View item = View.inflate(this, R.layout.view_item_cultivated_tab, null);
            TextView textview = (TextView) item.findViewById(R.id.textview);
            TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
            TextView tv_tongji = (TextView) item.findViewById(R.id.tv_tongji);
            TextView tv_tongji_vule = (TextView) item.findViewById(R.id.tv_tongji_vule);
            EditText edittext = (EditText) item.findViewById(R.id.edittext);
            // Summary row: only the name and a computed value are shown, starting at 0 until
            // toCalculate runs.
            if (entity.getType().equals("stat")) {
                textview.setVisibility(View.GONE);
                edittext.setVisibility(View.GONE);
                tv_tongji.setVisibility(View.VISIBLE);
                tv_tongji_vule.setVisibility(View.VISIBLE);
                tv_tongji.setText(entity.getName());
                tv_tongji_vule.setText("0");
                ViewEntity viewEntity = new ViewEntity();
                viewEntity.editText = edittext;
                viewEntity.textView = textview;
                viewEntity.fileName = entity.getFieldName();
                viewEntity.tabItem = item;
                viewList.add(viewEntity);
                llContent.addView(item);
            } else if (entity.isTile()) {
                tv_title.setText(entity.getName());
                tv_title.setVisibility(View.VISIBLE);
                textview.setVisibility(View.GONE);
                edittext.setVisibility(View.GONE);
                ViewEntity viewEntity = new ViewEntity();
                viewEntity.editText = edittext;
                viewEntity.textView = textview;
                viewEntity.fileName = entity.getFieldName();
                viewEntity.tabItem = item;
                viewList.add(viewEntity);
                llContent.addView(item);
            } else {
                textview.setText(entity.getName());
                edittext.setText(entity.getTextValue());
                // Non-editable fields keep their text but cannot take focus or show a cursor.
                edittext.setCursorVisible(entity.isEditenable());
                edittext.setFocusable(entity.isEditenable());
                edittext.setFocusableInTouchMode(entity.isEditenable());
                // Free-text fields recompute all summary rows after each change; fields with an
                // arrayName become pickers instead and get no watcher.
                if (entity.getArrayName().equals("")) {
                    edittext.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            toCalculate(viewList);
                        }
                    });
                } else {
                    configureData(entity, edittext);
                }
                // Hidden rows are still in viewList, so their values are validated and sent.
                if (entity.isVisible())
                    item.setVisibility(View.VISIBLE);
                else
                    item.setVisibility(View.GONE);
                if (entity.isMandatory()) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.star);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textview.setCompoundDrawables(drawable, null, null, null);
                }
                edittext.setHint("请输入" + entity.getName());
                ViewEntity viewEntity = new ViewEntity();
                viewEntity.editText = edittext;
                viewEntity.textView = textview;
                viewEntity.fileName = entity.getFieldName();
                viewEntity.tabItem = item;
                viewList.add(viewEntity);
                // Called after the entry is filled so editText is set; i must be this field's
                // index in data's list.
                setEditTextInputType(viewEntity, i);
                llContent.addView(item);
            }
        }
        ViewTab.setVisibility(View.VISIBLE);
    }

    /**
     * 对象onClick配置
     */
    private void configureData(FieldCultEntity entity, EditText edittext) {
        // Any arrayName makes the field a tap-only picker with a half-size down arrow; only
        // yearQuery and userType get a click action, so other names show the arrow but do nothing
        // on tap.
        if (!entity.getArrayName().equals("")) {
            edittext.setCursorVisible(false);
            edittext.setCursorVisible(false);
            edittext.setFocusable(false);
            edittext.setFocusableInTouchMode(false);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
            edittext.setCompoundDrawables(null, null, drawable, null);
        }
        if (entity.getArrayName().equals("yearQuery")) {
            edittext.setOnClickListener(view -> yearQuery(edittext));
        } else if (entity.getArrayName().equals("userType")) {
            // The labels offered here are the keys of Cultivater's value map.
            edittext.setOnClickListener(view -> alertDialogUtil.showDialogCanBackTextViewTask(edittext, "选择类型", new String[]{"农户", "合作社", "企业", "家庭农场"}, (o, which) -> {
                String e_value = edittext.getText().toString();
                String select_value = o.toString();
                if (!e_value.equals(select_value)) edittext.setText(select_value);
            }));
        }
    }

    /**
     * 填写更新
     */
    private void upTabView() {
        // assignMonitor is cleared before each setText because setText fires the TextWatcher of
        // free-text fields, whose toCalculate would otherwise copy the other, not yet refreshed
        // views back over the loaded values.
        for (ViewEntity viewEntity : viewList) {
            String fileName = viewEntity.fileName;
            EditText edittext = (EditText) viewEntity.tabItem.findViewById(R.id.edittext);
            for (FieldCultEntity entity : data.getListEntity()) {
                if (entity.getFieldName().equals(fileName)) {
                    assignMonitor = false;
                    edittext.setText(entity.getTextValue());
                    assignMonitor = false;
                    break;
                }
            }
        }
    }

    /**
     * 计算
     */
    private void toCalculate(List<ViewEntity> viewList) {
        // Skipped while upTabView is filling views; otherwise the views are copied into the list
        // first so the sums use what is on screen.
        if (assignMonitor) setDataAssignment();//数据赋值
        // Each rule sums the fields named in left, joined by +, and writes the result into the
        // field named right; type avg divides by the count of names.
        for (Calculate calculate : data.getStatCalculate()) {
            String left = calculate.getLeft();
            String right = calculate.getRight();
            String type = calculate.getType();
            String[] values = left.split("\\+");
            double value = 0.0;
            FieldCultEntity statEntity = null;
            for (FieldCultEntity entity : data.getListEntity()) {
                if (entity.getFieldName() == null) continue;
                if (entity.getFieldName().equals(right)) {
                    statEntity = entity;
                }
                for (String s : values) {
                    if (s.equals(entity.getFieldName())) {
                        try {
                            // Empty or non-numeric values are skipped but still count in the avg
                            // divisor: left a+b+c with a=1, b=2 and c empty gives sum 3 and avg
                            // 3/3 = 1.0, shown as "1.0", while a plain sum shows "3.0".
                            value += Double.valueOf(entity.getTextValue());
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // A rule whose target field is absent changes nothing.
            if (statEntity != null) {
                // Averages are rounded half up to two places, so 10/3 becomes 3.33.
                if (type.equals("avg"))
                    value = new BigDecimal((value / values.length)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The result is stored as text on the target field and shown in that row's summary
                // value view.
                statEntity.setTextValue("" + value);
                for (ViewEntity viewEntity : viewList) {
                    if (viewEntity.fileName.equals(statEntity.getFieldName())) {
                        TextView tv = (TextView) viewEntity.tabItem.findViewById(R.id.tv_tongji_vule);
                        tv.setText(statEntity.getTextValue());
                    }
                }
            }
        }
        // Re-enables copying for the next change after a refresh.
        assignMonitor = true;
    }

    /**
     * 设置EditText输入格式
     */
    private void setEditTextInputType(ViewEntity viewEntity, int i) {
        if (viewEntity.editText == null) return;
        // The input type follows the field's declared type; int fields that are pickers keep their
        // default so they stay tap-only.
        switch (data.getListEntity().get(i).getType()) {
            case "int":
                if (data.getListEntity().get(i).getArrayName().equals("")) {
                    viewEntity.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case "float":
                viewEntity.editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            case "signDouble":
                viewEntity.editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "signInt32":
                viewEntity.editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                break;
            case "datetime":
                // Datetime fields get a date icon and open a date picker on tap; focusability is
                // left as addTabView set it.
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_date);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewEntity.editText.setCompoundDrawables(null, null, drawable, null);
                viewEntity.editText.setOnClickListener(view -> dateTimeTool.showDatePickerDialogS(viewEntity.editText));
                break;
        }
    }
}
