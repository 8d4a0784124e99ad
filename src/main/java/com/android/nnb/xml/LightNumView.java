/*
 * Builds a repeating block of input rows on a task collection screen, one block per pest, and
 * turns it back into JSON for saving. The fields of a block come from the task's fields marked as
 * group. Saved blocks are restored from the task's itemList JSON. New blocks start from a pest
 * name picked from a list fetched through a web service. Each block keeps copies of its fields and
 * its row views in lists with matching indices, and a random guid ties each remove icon back to
 * its block. addItemViewContent must run first, because it sets the task and the container that
 * every other method uses.
 */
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

import com.android.nnb.Activity.TaskTableCollectActivity;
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

public class LightNumView {



    /**
     * Template fields, the task fields flagged as group. Every block starts from clones of these,
     * so editing a block never changes the template.
     */
    List<FieldEntity> baseEntitys = new ArrayList<>();
    /**
     * One entry per displayed block, in on-screen order. Indices here must stay aligned with
     * lineViews.
     */
    List<DataEntity> dataEntitys = new ArrayList<>();

    /**
     * One separator view per block, in the same order as dataEntitys. Removing a block uses the
     * same index in both lists.
     */
    List<View> lineViews = new ArrayList<>();
    LinearLayout viewItemContent;
    private TaskEntity taskEntity;
    TaskTableCollectActivity activity;
    /**
     * Created on first need in isTrueValue and reused after that.
     */
    ReadXMLOpt readXMLOpt;
    private Dialog myDialog;
    String arrayName = "";

    public LightNumView(TaskTableCollectActivity activity) {

        this.activity = activity;
    }

    public void addItemViewContent(LinearLayout useLinearLayout, final TaskEntity taskEntity) {

        // Runs once only: a second call returns here, so rows and template fields are not added
        // twice.
        if (viewItemContent != null) {
            return;
        }

        viewItemContent = (LinearLayout) View.inflate(activity, R.layout.view_content_tab, null);
        useLinearLayout.addView(viewItemContent);

        View view = View.inflate(activity, R.layout.view_add_pest, null);
        view.findViewById(R.id.add_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addGroupData();
            }
        });
        viewItemContent.addView(view);
        // The task must be stored before initData, which reads its fields and itemList.
        this.taskEntity = taskEntity;
        initData();

    }

    /**
     * Fetches the pest-name dictionary, lets the user pick one name, then adds and renders a
     * single new block for it.
     */
    private void addGroupData() {

        if (arrayName.equals("")) {
            arrayName = getArrayName();
        }
        activity.showDialog("加载中...");
        List<WebParam> params = new ArrayList<WebParam>();
        params.add(new WebParam("typeName", "灯诱害虫名称"));
        params.add(new WebParam("isVariety", "0"));
        params.add(new WebParam("NetId", SharedPreUtil.read("userId")));
        params.add(new WebParam("tableName", ""));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS, "getDictionaryList", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methordName, String soapString) {
                activity.dismissDialog();
                String responceObj = "";
                // Joins each parsed entry's name with commas and then splits them into an array.
                // If parsing fails partway, the names read so far are still offered.
                try {
                    JSONArray jsonArray = new JSONArray(soapString);
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        responceObj += (gson.fromJson(jsonObject.toString(), LightEnitity.class).name + ",");
                    }
                } catch (Exception e) {
                    // 解析失败时保留已解析出的名称
                }
                // If the response has no names, no dialog is shown and no block is added.
                if (responceObj.equals("")) {
                    return;
                }
                responceObj = responceObj.substring(0, responceObj.length() - 1);
                final String[] array = responceObj.split(",");
                showSelectDialog(array, new ResultBack() {
                    @Override
                    public void onResultBack(Object obj) {
                        addBaseEntity(obj.toString());
                        // Only the block just appended is rendered, since addView starts at the
                        // last index.
                        addView(dataEntitys.size() - 1);
                    }
                });
            }

            @Override
            public void webserviceCallFailed(String methordName, String exception) {
                activity.dismissDialog();

            }
        });
    }
    /**
     * True when some block already shows this name in its PestName row. It reads the live EditText
     * text and uses index j to find the matching field in entityList.
     */
    private boolean nameHasExist(String name){
        for(int i = 0 ; i < dataEntitys.size() ; i++){
            DataEntity dataEntity = dataEntitys.get(i);
            for(int j = 0 ; j < dataEntity.viewList.size() ; j++){
                if(dataEntity.viewList.get(j).editText.getText().toString().trim().equals(name)){
                    if(dataEntitys.get(i).entityList.get(j).fieldName.equals(PestName)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects the template fields. When no blocks exist yet, it restores the saved blocks and
     * renders them all from index 0.
     */
    public void initData() {
        for (FieldEntity fieldEntity : taskEntity.listEntity) {
            if (fieldEntity.group) {
                baseEntitys.add(fieldEntity);
            }
        }

        if (dataEntitys.size() == 0) {
            setItemList();
            addView(0);
        }
    }

    /**
     * Builds a new block from template clones and puts the picked name into its PestName field. If
     * cloning throws, the block is still appended with the fields cloned so far.
     */
    private void addBaseEntity(String arrayName) {
        DataEntity dataEntity = new DataEntity();
        try {
            for (FieldEntity fieldEntity : baseEntitys) {
                FieldEntity field = (FieldEntity) fieldEntity.clone();
                if (field.fieldName.equals(PestName))
                    field.textValue = arrayName;
                dataEntity.entityList.add(field);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        dataEntitys.add(dataEntity);
    }

    final String PestName = "PestName";

    /**
     * Returns the list name set on the template's PestName field, or an empty string when that
     * field is missing.
     */
    private String getArrayName() {
        for (FieldEntity fieldEntity : baseEntitys) {
            if (fieldEntity.fieldName.equals(PestName))
                return fieldEntity.arrayName;
        }
        return "";
    }

    /**
     * Restores saved blocks from a JSON array of objects keyed by fieldName. For example,
     * {"PestName":"A","MalePestNum":"3"} fills those two clones, and other fields keep their
     * template values. A parse error stops the loop, and blocks added before it are kept.
     */
    private void setItemList() {
        try {
            if (taskEntity.itemList != null && !taskEntity.itemList.equals("")) {
                JSONArray jsonArray = new JSONArray(taskEntity.itemList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DataEntity dataEntity = new DataEntity();
                    for (FieldEntity fieldEntity : baseEntitys) {
                        FieldEntity field = (FieldEntity) fieldEntity.clone();
                        dataEntity.entityList.add(field);
                    }
                    for (int j = 0; j < dataEntity.entityList.size(); j++) {
                        String fieldName = dataEntity.entityList.get(j).fieldName;
                        if (jsonObject.has(fieldName)) {
                            dataEntity.entityList.get(j).textValue = jsonObject.getString(fieldName);
                        }
                    }
                    dataEntitys.add(dataEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the rows for every block from begin to the end. Each block gets a fresh guid, which
     * is stored as the tag on all of its icons.
     */
    private void addView(int begin) {

        for (int i = begin; i < dataEntitys.size(); i++) {
            DataEntity dataEntity = dataEntitys.get(i);
            dataEntitys.get(i).guid = UUID.randomUUID().toString();
            int index = 0;
            for (final FieldEntity fieldEntity : dataEntity.entityList) {

                final boolean visible = getVisible(dataEntity,fieldEntity);
                index++;
                View view = View.inflate(activity, R.layout.view_item_tab2, null);

                ImageView imageView = (ImageView) view.findViewById(R.id.icon_add);
                imageView.setTag(dataEntitys.get(i).guid);
                imageView.setOnClickListener(listener);

                TextView textView = (TextView) view.findViewById(R.id.textview);
                final EditText editText = (EditText) view.findViewById(R.id.edittext);
                textView.setText(fieldEntity.name);
                if (fieldEntity.compute.equals("notnull") || fieldEntity.compute.equals("cannull")) {
                    Drawable nav_up = activity.getResources().getDrawable(R.mipmap.star);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    textView.setCompoundDrawables(nav_up, null, null, null);
                }

                // A separator is added before the first field of each block. This keeps exactly
                // one lineViews entry per rendered block.
                if (index == 1) {
                    View lineView = View.inflate(activity, R.layout.view_item_line, null);
                    lineViews.add(lineView);
                    viewItemContent.addView(lineView);
                }
                editText.setText(fieldEntity.textValue);
                // Fields that have a list name can't be typed into. Fields other than PestName
                // open the activity's picker on click. PestName stays fixed, because it is set
                // only through the selection dialog.
                if (!"".equals(fieldEntity.arrayName)) {
                    fieldEntity.editenable = false;
                    if (!fieldEntity.fieldName.equals(PestName)) {

                        Drawable nav_up = activity.getResources().getDrawable(R.mipmap.icon_down);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth() / 2, nav_up.getMinimumHeight() / 2);
                        editText.setCompoundDrawables(null, null, nav_up, null);

                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity instanceof TaskTableCollectActivity)
                                    activity.showArray(fieldEntity, editText);
                            }
                        });
                    }
                }
                editText.setCursorVisible(fieldEntity.editenable);
                editText.setFocusable(fieldEntity.editenable);
                editText.setFocusableInTouchMode(fieldEntity.editenable);
                // Visibility is decided once, when the rows are built, from the block's PestName
                // value.
                view.setVisibility(visible?View.VISIBLE:View.GONE);
                viewItemContent.addView(view);
                setEditTextInputType(fieldEntity, editText);

                ViewEntity viewEntity = new ViewEntity();
                viewEntity.editText = editText;
                viewEntity.textView = textView;
                viewEntity.tabItem = view;
                viewEntity.imageView = imageView;
                // Added in the same order as entityList, so viewList index j shows field j.
                dataEntitys.get(i).viewList.add(viewEntity);
            }
        }
        setImageStaue();
    }

    /**
     * One listener is shared by every remove icon. After the user confirms, it finds the block by
     * the guid tag rather than by position, because positions shift each time an earlier block is
     * removed.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            activity.showAlertDialog("确定移除?", "移除", R.color.base_color, new PositiveButtonClick() {
                @Override
                public void onClick() {
                    String tag = v.getTag().toString();
                    int dataIndex = -1;
                    for (int i = 0; i < dataEntitys.size(); i++) {
                        if (tag.equals(dataEntitys.get(i).guid)) {
                            dataIndex = i;
                            break;
                        }
                    }
                    if (dataIndex == -1 || dataIndex > dataEntitys.size())
                        return;
                    DataEntity item = dataEntitys.get(dataIndex);
                    for (int j = 0; j < item.viewList.size(); j++) {
                        viewItemContent.removeView(item.viewList.get(j).tabItem);
                    }

                    // Removes the separator at the block's index. This depends on lineViews and
                    // dataEntitys staying aligned.
                    if (lineViews.size() > 0) {
                        viewItemContent.removeView(lineViews.get(dataIndex));
                        lineViews.remove(dataIndex);
                    }
                    dataEntitys.remove(dataIndex);
                    setImageStaue();
                }
            });

        }
    };

    /**
     * Only the first row of each block shows the minus icon. The icons on the other rows are
     * INVISIBLE, so they still take up space and the rows stay aligned.
     */
    private void setImageStaue() {
        for (int i = 0; i < dataEntitys.size(); i++) {
            for (int j = 0; j < dataEntitys.get(i).viewList.size(); j++) {
                if (j == 0) {
                    dataEntitys.get(i).viewList.get(j).imageView.setImageResource(R.mipmap.icon_reduce);
                    dataEntitys.get(i).viewList.get(j).imageView.setVisibility(View.VISIBLE);
                } else {
                    dataEntitys.get(i).viewList.get(j).imageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Sets the keyboard for each field type. Int32 fields that have a list name keep the default
     * input type, because they are picked rather than typed. Types not listed here also keep the
     * default.
     */
    private void setEditTextInputType(FieldEntity fieldEntity, EditText editText) {
        switch (fieldEntity.type) {
            case "Double"://double
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "Int32"://int
                if (fieldEntity.arrayName.equals(""))
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "signDouble"://负double
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "signInt32"://负int
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
        }
    }

    /**
     * Returns true without checking when there is no container, or when the task's SqTabName is a
     * different table. When the container is GONE, it also clears the saved item list. For the
     * light-trap table, it writes every row's text back into its field, then saves all blocks as
     * JSON.
     */
    public boolean isTrueValue(TaskEntity taskEntity) {
        if(viewItemContent == null)
            return true;
       else if (viewItemContent.getVisibility() == View.GONE) {
            taskEntity.itemList = "";
            return true;
        } else if (!taskEntity.SqTabName.equals("dengxiachengchongshuliangjizaibiao")) {
            return true;
        } else {
            for (int i = 0; i < dataEntitys.size(); i++) {
                DataEntity dataEntity = dataEntitys.get(i);
                double pestNum = 0;
                for (int j = 0; j < dataEntity.viewList.size(); j++) {
                    String value = dataEntity.viewList.get(j).editText.getText().toString().trim();
                    // A blank value becomes "0" when ReadXMLOpt reports field type "1" or "2".
                    // Otherwise the blank is saved as is.
                    if (value.equals("")) {
                        if (readXMLOpt == null) {
                            readXMLOpt = new ReadXMLOpt(activity);
                        }
                        final String type = readXMLOpt.getFieldType(dataEntitys.get(i).entityList.get(j));
                        //如果值为空且字段类型为1或2，默认填写为0
                        if (type.equals("2") || type.equals("1")) {
                            value = "0";
                        }

                    }
                    FieldEntity baseEntity = dataEntitys.get(i).entityList.get(j);
                    dataEntitys.get(i).entityList.get(j).textValue = value;
                    // Male and female counts are summed for each block. For example, "3" and blank
                    // (type "1", so "0") give 3, which passes. Two blanks give 0, which shows a
                    // toast and fails.
                    if (baseEntity.fieldName.equals("MalePestNum") || baseEntity.fieldName.equals("FemalePestNum")) {
                        pestNum += activity.convertD(value);
                    }
                }

                // Returning early leaves the earlier blocks already written back but does not
                // update itemList.
                if (pestNum == 0) {
                    activity.makeToast("请填写虫数");
                    return false;
                }
            }
            taskEntity.itemList = getSaveJson();
            return true;
        }
    }

    /**
     * Builds one JSON object per block that maps each fieldName to its textValue, in block order.
     * This is the same format that setItemList reads back.
     */
    private String getSaveJson(){
        JSONArray jsonArray = new JSONArray();
        try{
            for (int i = 0; i < dataEntitys.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                DataEntity dataEntity = dataEntitys.get(i);
                for (int j = 0; j < dataEntity.entityList.size(); j++) {
                    FieldEntity fieldEntity = dataEntity.entityList.get(j);
                    jsonObject.put(fieldEntity.fieldName,fieldEntity.textValue);
                }
                jsonArray.put(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Returns 0 for an empty string or a number that can't be parsed. For example, "2.5" gives 2.5
     * and "abc" gives 0.
     */
    public double convertD(String str) {
        if (!str.equals("")) {
            try {
                double result = Double.parseDouble(str);
                return result;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * guid is reassigned each time the block is rendered. viewList and entityList have matching
     * indices.
     */
    class DataEntity {
        public String guid;
        public List<ViewEntity> viewList = new ArrayList<>();
        public List<FieldEntity> entityList = new ArrayList<>();
    }

    /**
     * Does nothing while this dialog is already showing or when array is null. A picked name that
     * another block already uses shows a toast and keeps the dialog open. Any other pick closes
     * the dialog and passes the name to resultBack.
     */
    public void showSelectDialog(final String[] array, final ResultBack resultBack) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        if (array == null)
            return;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_select_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(contentView);
        myDialog = builder.create();
        myDialog.show();
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitle.setText("请选择");
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setAdapter(new SelectDialogAdapter(activity, array, ""));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String string = array[position];
                if(nameHasExist(string)){
                    activity.makeToast("名称已存在");
                }else{
                    myDialog.dismiss();
                    resultBack.onResultBack(string);
                }

            }
        });
    }
    /**
     * Shows a row when its visibleForValue is empty. Otherwise it expects a rule such as "X=A、B"
     * and shows the row only when the block's PestName equals A or B. The part before '=' is not
     * compared. A rule without exactly one '=' hides the row.
     */
    private boolean getVisible(DataEntity dataEntity,FieldEntity fieldEntity){
        String value = "";
        for (FieldEntity entity : dataEntity.entityList){
            if(entity.fieldName.equals("PestName")){
                value = entity.textValue;
                break;
            }
        }
        if(fieldEntity.visibleForValue.equals("")){
            return true;
        }else{
            String[] strs = fieldEntity.visibleForValue.split("=");
            if(strs.length==2){
                String[] names = strs[1].split("、");
                for (String s : names){
                    if(value.equals(s)){
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
