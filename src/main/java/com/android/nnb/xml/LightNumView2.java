package com.android.nnb.xml;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nnb.Activity.TaskDetailActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.SelectDialogAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.LightEnitity;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds and manages a repeating group of form rows inside a container, one group per record,
 * where each record is a cloned copy of the task's field templates; it loads saved records from
 * the task's itemList JSON, adds new ones picked from a remote dictionary, and validates and
 * writes them back as JSON.
 */
public class LightNumView2 {
    /**
     * Field templates taken from the task, minus EquipmentNo, DZ and BZ; every record starts as a
     * clone of each of these, in this order.
     */
    List<FieldEntity> baseEntitys = new ArrayList<>();
    /**
     * One entry per record; inside each, entityList and viewList are parallel by index because
     * addView appends one ViewEntity per FieldEntity in the same order, and nameHasExist,
     * isTrueValue and the remove listener all depend on that pairing.
     */
    List<DataEntity> dataEntitys = new ArrayList<>();
    LinearLayout viewItemContent;
    ReadXMLOpt readXMLOpt;
    /**
     * One separator view per rendered record, kept in the same order as dataEntitys so the remove
     * listener can drop the separator at the record's index.
     */
    List<View> lineViews = new ArrayList<>();
    private TaskEntity taskEntity;
    TaskDetailActivity activity;
    /**
     * The selection dialog currently or last shown; showSelectDialog checks it so a second dialog
     * is not opened over a visible one.
     */
    private Dialog myDialog;
    /**
     * Filled lazily on the first addGroupData call from the PestName template's arrayName; an
     * empty string means not yet looked up.
     */
    String arrayName = "";
    final String PestName = "PestName";

    public LightNumView2(TaskDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the first call builds anything; later calls return at once and keep the taskEntity from
     * that first call, which initData needs to be set before it runs.
     */
    public void addItemViewContent(LinearLayout viewContent, TaskEntity taskEntity) {
        if (viewItemContent != null) {
            return;
        }

        viewItemContent = (LinearLayout) View.inflate(activity, R.layout.view_content_tab, null);
        viewContent.addView(viewItemContent);
        this.taskEntity = taskEntity;
        initData();
    }

    public void initData() {
        for (FieldEntity entity : taskEntity.listEntity) {
            if (entity.fieldName.equals("EquipmentNo") || entity.fieldName.equals("DZ") || entity.fieldName.equals("BZ")) {

            } else {
                baseEntitys.add(entity);
            }
        }

        // Saved records are parsed and rendered only while no record exists yet, and rendering
        // starts at index 0 so every parsed record gets its rows.
        if (dataEntitys.size() == 0) {
            setItemList();
            addView(0);
        }
    }

    /**
     * Fetches the dictionary of names from the web service, shows them in a pick list, and on a
     * choice appends one record and renders only that new record by starting addView at its index.
     */
    private void addGroupData() {
        if (arrayName.equals("")) {
            arrayName = getArrayName();
        }

        // The loading dialog is dismissed in both the success and failure callbacks.
        activity.showDialog("加载中...");
        //获取字典表
        List<WebParam> paramOld = new ArrayList<>();
        paramOld.add(new WebParam("typeName", "灯诱害虫名称"));
        paramOld.add(new WebParam("isVariety", "0"));
        paramOld.add(new WebParam("NetId", SharedPreUtil.read("userId")));
        paramOld.add(new WebParam("tableName", ""));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS, "getDictionaryList", paramOld, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String soapObject) {
                // Names are joined with a trailing comma, which is then cut off before splitting;
                // for names A and B the text goes "A,B," to "A,B" to ["A","B"].
                String[] info = null;
                activity.dismissDialog();
                String result = "";
                try {
                    JSONArray jsonArray = new JSONArray(soapObject);
                    Gson gson = new Gson();
                    LightEnitity lightEnitity = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        lightEnitity = gson.fromJson(jsonArray.getJSONObject(i).toString(), LightEnitity.class);
                        result = result + lightEnitity.name + ",";
                    }
                } catch (Exception e) {

                }

                if (result.equals("")) {
                    return;
                }
                result = result.substring(0, result.length() - 1);
                info = result.split(",");

                showSelectDialog(info, new ResultBack() {
                    @Override
                    public void onResultBack(Object data) {
                        String strValue = data.toString();
                        addBaseEntity(strValue);
                        addView(dataEntitys.size() - 1);
                    }
                });
            }

            @Override
            public void webserviceCallFailed(String method, String fault) {
                activity.dismissDialog();
            }
        });
    }

    /**
     * Compares against the text currently on screen, not textValue, and counts a match only when
     * the field at the same index is PestName, so equal text in a count field does not block a
     * name.
     */
    private boolean nameHasExist(String value) {
        for (int j = 0; j < dataEntitys.size(); j++) {
            DataEntity view = dataEntitys.get(j);
            for (int i = 0; i < view.viewList.size(); i++) {
                if (view.viewList.get(i).editText.getText().toString().trim().equals(value)) {
                    if (dataEntitys.get(j).entityList.get(i).fieldName.equals(PestName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Clones every template and sets only the PestName clone to the chosen value; other fields
     * keep the template's textValue, and if cloning throws, the record is still added with the
     * clones made before the failure.
     */
    private void addBaseEntity(String value) {
        DataEntity infoEntity = new DataEntity();

        try {
            for (FieldEntity entity : baseEntitys) {
                FieldEntity newEntity = (FieldEntity) entity.clone();
                if (newEntity.fieldName.equals(PestName)) {
                    newEntity.textValue = value;
                }
                infoEntity.entityList.add(newEntity);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        dataEntitys.add(infoEntity);
    }

    /**
     * Returns the arrayName of the first PestName template, or an empty string when no template
     * has that field name.
     */
    private String getArrayName() {
        for (FieldEntity entity : baseEntitys) {
            if (entity.fieldName.equals(PestName)) {
                return entity.arrayName;
            }
        }

        return "";
    }

    /**
     * Each JSON object becomes one record: templates are cloned and any key matching a fieldName
     * overwrites that clone's textValue, so {"PestName":"X","MalePestNum":"3"} sets those two
     * fields and leaves the rest at template values.
     */
    private void setItemList() {
        try {
            if (taskEntity.itemList == null || taskEntity.itemList.equals("")) {
                return;
            }
            JSONArray array = new JSONArray(taskEntity.itemList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                DataEntity infoEntity = new DataEntity();
                for (FieldEntity entity : baseEntitys) {
                    FieldEntity newEntity = (FieldEntity) entity.clone();
                    infoEntity.entityList.add(newEntity);
                }

                for (int j = 0; j < infoEntity.entityList.size(); j++) {
                    String fieldName = infoEntity.entityList.get(j).fieldName;
                    if (object.has(fieldName)) {
                        infoEntity.entityList.get(j).textValue = object.getString(fieldName);
                    }
                }
                dataEntitys.add(infoEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //start 主要作用是不刷新整个列表
    private void addView(int startPosition) {
        // Rows are appended to the container in record order, so rendering only from startPosition
        // keeps earlier records' rows in place.
        for (int j = startPosition; j < dataEntitys.size(); j++) {
            DataEntity view = dataEntitys.get(j);
            // A fresh guid is generated on each render and set as the remove icon's tag, letting
            // the listener find the record after others have been removed and indexes have
            // shifted.
            dataEntitys.get(j).guid = UUID.randomUUID().toString();
            int i = 0;
            for (FieldEntity entity : view.entityList) {
                // Visibility depends on the whole record's PestName value, not only on this field.
                boolean isVisible = getVisible(view, entity);
                i++;
                View tabItem = View.inflate(activity, R.layout.view_item_tab2, null);

                //移除
                ImageView imageView = (ImageView) tabItem.findViewById(R.id.icon_add);
                imageView.setTag(dataEntitys.get(j).guid);
                imageView.setOnClickListener(listener);

                TextView textView = (TextView) tabItem.findViewById(R.id.textview);
                EditText editText = (EditText) tabItem.findViewById(R.id.edittext);
                textView.setText(entity.name);

                //是否非空
                if (entity.compute.equals("notnull") || entity.compute.equals("cannull")) {
                    Drawable drawable = null;
                    drawable = activity.getResources().getDrawable(R.mipmap.star);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                }

                // i is 1 only for the first field of a record, so exactly one separator is placed
                // before each record's rows.
                if (i == 1) {
                    View lineView = View.inflate(activity, R.layout.view_item_line, null);
                    lineViews.add(lineView);
                    viewItemContent.addView(lineView);
                }
                editText.setText(entity.textValue);
                editText.setCursorVisible(entity.editenable);
                editText.setFocusable(entity.editenable);
                editText.setFocusableInTouchMode(entity.editenable);

                // Hidden rows are still added and still get a ViewEntity below, so viewList stays
                // index-aligned with entityList.
                tabItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                viewItemContent.addView(tabItem);

                //各种类型的输入法弹出
                setEditTextInputType(entity, editText);

                ViewEntity viewEntity = new ViewEntity();
                viewEntity.editText = editText;
                viewEntity.textView = textView;
                viewEntity.tabItem = tabItem;
                viewEntity.imageView = imageView;

                //editText的事件处理
                editText.setFocusable(false);
                editText.setCursorVisible(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                // Appended in the same order as entityList, keeping the two lists parallel.
                dataEntitys.get(j).viewList.add(viewEntity);

            }
        }

        setImageStaue();
    }

    /**
     * Runs over every record, not just new ones; after it, every row's icon is hidden, and the
     * first row of each record also gets the reduce image.
     */
    private void setImageStaue() {
        for (int i = 0; i < dataEntitys.size(); i++) {
            for (int j = 0; j < dataEntitys.get(i).viewList.size(); j++) {
                if (j == 0) {
                    dataEntitys.get(i).viewList.get(j).imageView.setImageResource(R.mipmap.icon_reduce);
                    dataEntitys.get(i).viewList.get(j).imageView.setVisibility(View.GONE);
                }
                dataEntitys.get(i).viewList.get(j).imageView.setVisibility(View.GONE);
            }
        }
    }

    //各种类型的输入法弹出
    private void setEditTextInputType(FieldEntity entity, EditText editText) {
        // Only these four type names change the keyboard; any other type keeps the layout's input
        // type, and Int32 does so only when the field has no arrayName.
        switch (entity.type) {
            case "Int32": //非负整数
                if (entity.arrayName.equals("")) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case "Double": //非负浮点数
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "signDouble": //浮点数(正负)
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "signInt32": //整数(正负)
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
        }
    }

    /**
     * Returns true without touching itemList when nothing was built or the table name does not
     * match; a hidden container clears itemList. Otherwise it copies screen text into textValue,
     * turns empty fields of type "1" or "2" into "0", and requires each record's MalePestNum plus
     * FemalePestNum to be nonzero; for example "" and "" become 0 + 0 and fail, while "2" and ""
     * pass.
     */
    public boolean isTrueValue(TaskEntity taskEntity) {
        if (viewItemContent == null) {
            return true;
        }

        if (viewItemContent.getVisibility() == View.GONE) {
            taskEntity.itemList = "";
            return true;
        }

        if (!taskEntity.SqTabName.equals("dengxiachengchongshuliangjizaibiao")) {
            return true;
        }

        for (int j = 0; j < dataEntitys.size(); j++) {
            DataEntity view = dataEntitys.get(j);
            double convertD = 0;
            for (int i = 0; i < view.viewList.size(); i++) {
                String value = view.viewList.get(i).editText.getText().toString().trim();
                if (value.equals("")) {
                    // Created once on first need and reused for later records and calls.
                    if (readXMLOpt == null) {
                        readXMLOpt = new ReadXMLOpt(activity);
                    }

                    String fieldType = readXMLOpt.getFieldType(dataEntitys.get(j).entityList.get(i));
                    if (fieldType.equals("2") || fieldType.equals("1")) {
                        value = "0";
                    }

                }
                FieldEntity entity = dataEntitys.get(j).entityList.get(i);
                dataEntitys.get(j).entityList.get(i).textValue = value;

                if (entity.fieldName.equals("MalePestNum") || entity.fieldName.equals("FemalePestNum")) {
                    convertD = convertD + activity.convertD(value);
                }
            }

            // Stops at the first record whose count sum is zero; textValues of records already
            // checked stay updated, but itemList is not written.
            if (convertD == 0) {
                activity.makeToast("请填写虫数");
                return false;
            }
        }

        taskEntity.itemList = getSaveJson();
        return true;
    }

    /**
     * Produces one JSON object per record mapping fieldName to textValue, the same shape
     * setItemList reads; if an error occurs, the array built so far is returned.
     */
    private String getSaveJson() {
        JSONArray array = new JSONArray();
        try {
            for (int j = 0; j < dataEntitys.size(); j++) {
                JSONObject jsonObject = new JSONObject();
                for (FieldEntity entity : dataEntitys.get(j).entityList) {
                    jsonObject.put(entity.fieldName, entity.textValue);
                }
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Empty input and text that cannot be parsed both give 0, while "3.5" gives 3.5.
     */
    public double convertD(String convertValue) {
        if (!convertValue.equals("")) {
            try {
                return Double.parseDouble(convertValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void showSelectDialog(String[] data, ResultBack back) {
        // An open dialog or null data makes the call a no-op, so the callback is never run in
        // those cases.
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }

        if (data == null) {
            return;
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        myDialog = builder.create();
        myDialog.show();
        TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
        title.setText("请选择");
        ListView listView = (ListView) dialogView.findViewById(R.id.list_view);
        listView.setAdapter(new SelectDialogAdapter(activity, data, ""));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String result = data[position];
                // A duplicate name shows a toast and leaves the dialog open for another choice;
                // only a new name dismisses it and reaches the callback.
                if (nameHasExist(result)) {
                    activity.makeToast("名称已存在");
                    return;
                }
                myDialog.dismiss();
                back.onResultBack(result);
            }
        });
    }

    /*
    * 通过判断害虫名称  来确认其余字段是否显示
    * */
    private boolean getVisible(DataEntity view, FieldEntity entity) {
        String value = "";
        for (FieldEntity entity1 : view.entityList) {
            if (entity1.fieldName.equals("PestName")) {
                value = entity1.textValue;
                break;
            }
        }
        if (value.equals("黏虫") || value.equals("草地螟") || value.equals("草地贪夜蛾")) {
            return true;
        } else {
            return entity.fieldName.equals("MalePestNum") || entity.fieldName.equals("FemalePestNum") || entity.fieldName.equals("PestName");
        }
    }

    /**
     * One record: its field values and the views rendered for them; viewList stays empty until
     * addView renders the record, and guid is assigned there.
     */
    class DataEntity {
        public List<ViewEntity> viewList = new ArrayList<>();
        public List<FieldEntity> entityList = new ArrayList<>();
        public String guid;
    }

    /**
     * Shared by every remove icon; after confirmation it finds the record by the icon's guid tag,
     * removes its rows and the separator at the same index, then drops the record and refreshes
     * the icons.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            activity.showAlertDialog("确定移除?", "移除", R.color.base_color, new PositiveButtonClick() {
                @Override
                public void onClick() {
                    String guid = view.getTag().toString();
                    int index = -1;
                    //获取 索引
                    for (int k = 0; k < dataEntitys.size(); k++) {
                        if (guid.equals(dataEntitys.get(k).guid)) {
                            index = k;
                            break;
                        }
                    }

                    // An unknown guid leaves index at -1 and nothing is removed.
                    if (index == -1 || index > dataEntitys.size()) {
                        return;
                    }

                    DataEntity entity = dataEntitys.get(index);
                    //移除view
                    for (int i = 0; i < entity.viewList.size(); i++) {
                        viewItemContent.removeView(entity.viewList.get(i).tabItem);
                    }

                    if (lineViews.size() > 0) {
                        viewItemContent.removeView(lineViews.get(index));
                        lineViews.remove(index);
                    }

                    //移除总数据
                    dataEntitys.remove(index);
                    setImageStaue();
                }
            });
        }
    };

}
