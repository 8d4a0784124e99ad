/*
 * Shows one survey record read-only: its field values, its coordinates and its attached media.
 * onCreate takes the TaskEntity from the "TaskEntity" extra before initView, because initView,
 * addTabView and GetMediaData all read it. addTabView inflates one row per FieldEntity, showing
 * either a disabled yes/no pair or a disabled text box, and it hides or leaves out rows by field
 * name and pest-class rules. GetMediaData asks the web service for the record's media by its guid
 * and passes the parsed list to ShowMediaManager to fill the grid.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.ShowMediaManager;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;
import com.android.nnb.xml.FieldEntity;
import com.android.nnb.xml.LightNumView2;
import com.android.nnb.xml.ReadXMLOpt;
import com.android.nnb.xml.TaskEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity {
    private LinearLayout viewContent;
    private MyGridView grid_view;
    private EditText et_JD;
    private EditText et_WD;
    private ReadXMLOpt readXMLOpt;
    private TaskEntity taskEntity;
    private ShowMediaManager showMediaManager;
    /**
     * Adds extra rows for the light-trap table; it is created in initView and used at the end of
     * addTabView.
     */
    public LightNumView2 lightNumView;
    //media
    private final int takeCamera = 1001;
    /**
     * Refilled on each successful media response and cleared first, so a repeated response does
     * not duplicate entries.
     */
    private List<MediaEntity> MediaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // If this extra is missing, taskEntity stays null and initView throws on its first use.
        taskEntity = (TaskEntity) getIntent().getSerializableExtra("TaskEntity");
        initView();
        setBaseData();
        GetMediaData();
    }

    private void initView() {
        readXMLOpt = new ReadXMLOpt(this);
        lightNumView = new LightNumView2(this);
        initTileView(taskEntity.tabName);
        viewContent = (LinearLayout) findViewById(R.id.ll_content);
        grid_view = (MyGridView) findViewById(R.id.grid_view);

        et_JD = (EditText) findViewById(R.id.et_JD);
        et_WD = (EditText) findViewById(R.id.et_WD);
        // et_JD gets longitude and et_WD gets latitude; keep this pairing if the layout labels
        // change.
        et_JD.setText(taskEntity.longitude);
        et_WD.setText(taskEntity.latitude);

        // Binds to grid_view, so it must come after the findViewById above.
        showMediaManager = new ShowMediaManager(this, grid_view);
    }

    private void setBaseData() {
        addTabView();
    }

    private void addTabView() {
        // array and typeBh carry state across loop iterations; once a row whose arrayName is
        // PestClass is seen, later rows are checked against that row's options and its selected
        // value.
        String[] array = null;
        String typeBh = "";
        View view;
        RadioGroup radio_group;
        RadioButton rb_yes;
        RadioButton rb_no;
        EditText edittext;
        for (int i = 0; i < taskEntity.listEntity.size(); i++) {
            // tag becomes false only when the field's compute is "other" and its value is one of
            // its array's options.
            boolean tag = true;
            FieldEntity entity = taskEntity.listEntity.get(i);
            view = View.inflate(this, R.layout.view_item_tab, null);
            ((TextView) view.findViewById(R.id.textview)).setText(entity.name);
            edittext = (EditText) view.findViewById(R.id.edittext);
            // Every widget is disabled or made non-clickable because this screen only displays a
            // submitted record.
            edittext.setEnabled(false);
            radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
            rb_yes = (RadioButton) view.findViewById(R.id.rb_yes);
            rb_no = (RadioButton) view.findViewById(R.id.rb_no);
            rb_yes.setClickable(false);
            rb_no.setClickable(false);

            // Boolean fields show the radio pair; any textValue other than exactly "True",
            // including "true", checks the no button.
            if (entity.type.equals("Boolean")) {
                radio_group.setVisibility(View.VISIBLE);
                edittext.setVisibility(View.GONE);
                if (entity.textValue.equals("True"))
                    rb_yes.setChecked(true);
                else
                    rb_no.setChecked(true);
            } else {
                radio_group.setVisibility(View.GONE);
                edittext.setVisibility(View.VISIBLE);
                edittext.setText(entity.textValue);
            }
            // --------------当虫口变化的时候，需要动态改变标签----------------//
            if (entity.compute.equals("other")) {
                for (String item : readXMLOpt.getArray(entity.arrayName)) {
                    if (entity.textValue.equals(item)) {
                        tag = false;
                        break;
                    }
                }
            }

            // When tag is false the row is added and the loop stops. That row skips the hide and
            // flag checks below, and no later fields are shown; for example, a compute "other"
            // field whose value matches an option ends the list there.
            if (!tag) {
                viewContent.addView(view);
                break;
            }
            // 如果是以下字段，那么隐藏
            if (entity.fieldName.equals("city") || entity.fieldName.equals("county")
                    || entity.fieldName.equals("hideForValue") || entity.fieldName.equals("MalePestNum")
                    || entity.fieldName.equals("FemalePestNum") || entity.fieldName.equals("Ovaries1")
                    || entity.fieldName.equals("Ovaries2") || entity.fieldName.equals("Ovaries3")
                    || entity.fieldName.equals("Ovaries4") || entity.fieldName.equals("Ovaries5")
                    || entity.fieldName.equals("PestName"))
                view.setVisibility(View.GONE);
            // --------------标记一下虫口类型----------------//
            if (entity.arrayName.equals("PestClass")) {
                // Stays set for the rest of the loop, so only this row and the rows after it are
                // filtered against this pest class.
                array = readXMLOpt.getArray(entity.arrayName);
                typeBh = entity.textValue;
            }

            // 遍历虫口，如果虫口的细分和列表中字段文字一样，并且不等于选择的虫口类型，那么标记一下，
            int flag = -1;
            // A row whose compute names a pest class from array other than the selected one gets
            // flag 1 and is not added; with options {A, B} and A selected, a row with compute B is
            // left out, while one with compute A or "" is shown.
            if (!entity.compute.equals("") && array != null) {
                for (String item : array) {
                    if (entity.compute.equals(item) && !entity.compute.equals(typeBh)) {
                        flag = 1;
                        break;
                    }
                }
            }
            // --------------当虫口变化的时候，需要动态改变标签----------------//
            if (flag == -1) {
                // Rows made invisible by the field-name check above are still added here; they are
                // only hidden.
                edittext.setFocusable(false);
                edittext.setCursorVisible(false);
                edittext.setFocusable(false);
                edittext.setFocusableInTouchMode(false);
                viewContent.addView(view);
            }
        }

        // 光诱测报灯需要添加
        if (taskEntity.tabName.equals("灯下成虫数量记载表")) {
            // Runs after the loop, including when the loop ended early through the break.
            lightNumView.addItemViewContent(viewContent, taskEntity);
        }

    }

    private void GetMediaData() {
        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("RecordID", taskEntity.guid));
        // Results arrive through the callback; on failure nothing is done and the grid is left as
        // it was.
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetMediaData", list, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String object) {
                        try {
                            MediaList.clear();
                            // The response must be a JSON array of media objects; each is turned
                            // back into a string and mapped by Gson onto MediaEntity. A parse
                            // error is printed and the grid is not updated.
                            JSONArray array = new JSONArray(object);
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jb = array.getJSONObject(i);
                                MediaEntity mediaEntity = gson.fromJson(jb.toString(), MediaEntity.class);
                                MediaList.add(mediaEntity);
                            }
                            showMediaManager.setMedias(MediaList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String error) {
                    }
                });
    }
}
