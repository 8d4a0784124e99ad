/*
 * Builds one input row per field of a TaskEntity inside the given LinearLayout, and later reads
 * the rows back into the entity. addTabView inflates each row and sets its hint, value, required
 * star, input type and pickers. It stores the row's widgets in viewList at the same index as the
 * field has in data.listEntity, and every other method relies on that shared index. initVisible
 * shows or hides rows whose visibleForValue rule depends on other fields' current values, and runs
 * again whenever a watched text or yes/no choice changes. bindValue validates the values and
 * copies them into the fields and into dataMap, which getDataMap returns.
 */
package com.android.nnb.Activity.law;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.sqlite.SystemDataBaseUtil;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.xml.FieldEntity;
import com.android.nnb.xml.ReadXMLOpt;
import com.android.nnb.xml.TaskEntity;
import com.android.nnb.xml.ViewEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AddTabViewUtil {

    LinearLayout llContent;
    Activity activity;
    TaskEntity data;//从单组数据
    List<ViewEntity> viewList = new ArrayList<>();//控件集合

    DateTimeTool dateTimeTool;//单时间日期
    AlertDialogUtil alertDialogUtil;
    ReadXMLOpt readXMLOpt;

    /**
     * Row index of the field whose defaultValue is "adress", or -1 when there is none;
     * AddressResultBack writes the address text into that row.
     */
    int addressIndex = -1;

    public AddTabViewUtil(Activity activity, LinearLayout llContent, TaskEntity data) {
        this.activity = activity;
        this.llContent = llContent;
        this.data = data;

        dateTimeTool = new DateTimeTool(activity);
        alertDialogUtil = new AlertDialogUtil(activity);
        readXMLOpt = new ReadXMLOpt(activity);
    }

    /**
     * @return void
     * @Title: addTabView
     * @Description: 动态添加控件
     */
    public void addTabView() {
        // statue -1 marks a new record, so it gets a fresh random guid and the stored user id
        // before any row is built.
        if (data.statue == -1) {
            data.guid = UUID.randomUUID().toString();
            data.UserId = SharedPreUtil.read("userId");
        }
        for (int i = 0; i < data.listEntity.size(); i++) {
            final FieldEntity entity = data.listEntity.get(i);
            View tabView = View.inflate(activity, R.layout.view_item_tab_input, null);
            final TextView textView = (TextView) tabView.findViewById(R.id.textview);
            final EditText editText = (EditText) tabView.findViewById(R.id.edittext);
            final View line = tabView.findViewById(R.id.line);

            String hint = entity.hint;
            // With no configured hint, the text depends on the row kind: a dictionary row
            // (non-empty arrayName) gets 请选择 plus the name, and a free-text row gets 请输入 plus the
            // name.
            if (hint.equals("")) {
                if ("".equals(entity.arrayName)) {
                    hint = "请输入" + entity.name;
                } else {
                    hint = "请选择" + entity.name;
                }
            }
            // For long fields, three extra line breaks make the empty hint span several lines, so
            // the box shows taller.
            if (entity.length) {
                hint += "\n\n\n";
            }
            // The 14dip size span covers the whole hint and affects only the hint, not text the
            // user types.
            SpannableString ss = new SpannableString(hint);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));

            if (entity.defaultValue.equals("adress")) {
                addressIndex = i;
                upateLocation();
            }

            // Dictionary fields hold an id; it is swapped for its display name from the arrayName
            // list before being shown.
            if (!entity.arrayName.equals("")) {
                entity.textValue = readXMLOpt.getNameById(entity.arrayName, entity.textValue);
            }
            if (!"".equals(entity.defaultValue) && data.statue == -1 && !entity.defaultValue.equals("adress")) {
                if ("".equals(entity.textValue)) {
                    editText.setText(entity.defaultValue);
                }
            }
            // Names may contain a literal backslash-n sequence, which becomes a real line break in
            // the label.
            textView.setText(entity.name.replace("\\n", "\n"));
            editText.setText(entity.textValue);

            // Both notnull and cannull rows get the star, and bindValue rejects empty values for
            // both.
            if (entity.compute.equals("notnull") || entity.compute.equals("cannull")) {
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.star);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            }

            if (!"".equals(entity.defaultValue) && data.statue == -1 && !entity.defaultValue.equals("adress")) {
                if ("".equals(entity.textValue)) {
                    editText.setText(entity.defaultValue);
                }
            }
            ImageView iv_down = (ImageView) tabView.findViewById(R.id.iv_down);
            iv_down.setVisibility(View.GONE);
            // DateTime and dictionary rows get the arrow, and tapping the text or the arrow opens
            // showArray. For DateTime rows, setEditTextInputType later replaces the text's click
            // handler with a date picker, so only the arrow keeps calling showArray.
            if (entity.type.equals("DateTime") || !"".equals(entity.arrayName)) {//不为空，显示下拉框
                iv_down.setVisibility(View.VISIBLE);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showArray(entity, editText);
                    }
                });
                iv_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showArray(entity, editText);
                    }
                });
            }
            // When editenable is false the text cannot take focus, so taps reach the click
            // handlers above instead of opening the keyboard.
            editText.setCursorVisible(entity.editenable);
            editText.setFocusable(entity.editenable);
            editText.setFocusableInTouchMode(entity.editenable);

            // The watcher is added after the initial setText calls, so filling the row does not
            // fire initVisible before all rows exist.
            if (entity.controlForValue.equals("hideForValue")) {
                editText.addTextChangedListener(textWatcher);
            }
            // Rows that have a visibleForValue rule are decided again by initVisible after the
            // loop, which may override this.
            if (!entity.visible) {
                tabView.setVisibility(View.GONE);
            }

            llContent.addView(tabView);
            ViewEntity view = new ViewEntity();
            view.editText = editText;
            view.textView = textView;
            view.tabItem = tabView;
            view.radioGroup = (RadioGroup) tabView.findViewById(R.id.radio_group);
            view.radioYes = (RadioButton) tabView.findViewById(R.id.rb_yes);
            view.radioNo = (RadioButton) tabView.findViewById(R.id.rb_no);
            // The row must be in viewList before setEditTextInputType runs, because that method
            // looks it up by the same index i.
            viewList.add(view);
            setEditTextInputType(i);

            // The underline's selected state follows the text's focus.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    line.setSelected(hasFocus);
                }
            });
        }

        // Runs once after every row exists, because a visibility rule may refer to a field that
        // comes later in the list.
        initVisible();
    }

    private void upateLocation() {
        if (addressIndex == -1) {
            return;
        }
        if (data.statue != -1) {
            return;
        }
    }

    /**
     * Sets the keyboard or control of row i from its type; a "Boolean" row shows its yes/no radios.
     */
    private void setEditTextInputType(final int i) {
        FieldEntity entity = data.listEntity.get(i);
        switch (entity.type) {
            case "Boolean":
                // A yes/no field shows Yes checked only when radioButtonValue is 1; any other
                // value checks No.
                viewList.get(i).radioYes.setChecked(data.listEntity.get(i).radioButtonValue == 1 ? true : false);
                viewList.get(i).radioNo.setChecked(data.listEntity.get(i).radioButtonValue != 1);
                viewList.get(i).radioGroup.setVisibility(View.VISIBLE);
                // The radio group takes the place of the hidden text box.
                viewList.get(i).editText.setVisibility(View.GONE);
                // Each choice stores 1 or 0 in the field and re-runs initVisible, so rows that
                // depend on this field update at once.
                viewList.get(i).radioGroup.setOnCheckedChangeListener((group, id) -> {
                    entity.radioButtonValue = id == R.id.rb_yes ? 1 : 0;
                    initVisible();
                });
                break;
            // Numeric types choose the keyboard: Int32 allows digits only, Double adds a decimal
            // point, and the sign variants also allow a minus.
            case "Int32":
                viewList.get(i).editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "Double":
                viewList.get(i).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "signDouble":
                viewList.get(i).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "signInt32":
                viewList.get(i).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "DateTime": {
                //单时间日期
                Drawable drawable2 = activity.getResources().getDrawable(R.mipmap.icon_date);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                // This listener replaces the showArray click handler set in addTabView and opens
                // the date picker bound to this row's text.
                viewList.get(i).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dateTimeTool.setLimit(false);
                        dateTimeTool.showDatePickerDialog(viewList.get(i).editText);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shared by every hideForValue row, so any text change in those rows re-runs initVisible.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            initVisible();
        }
    };

    /**
     * Recomputes row visibility. It first collects, by fieldName, the current value of each field
     * with a non-empty controlForValue: the radio value "1" or "0" for Boolean fields, and the
     * trimmed text for all other types.
     */
    private void initVisible() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < viewList.size(); i++) {
            if (!data.listEntity.get(i).controlForValue.equals("")) {
                String value = "";
                if (data.listEntity.get(i).type.equals("Boolean")) {
                    value = data.listEntity.get(i).radioButtonValue + "";
                } else {
                    value = viewList.get(i).editText.getText().toString().trim();
                }
                map.put(data.listEntity.get(i).fieldName, value);
            }
        }

        // A visibleForValue rule joins conditions with "+", and all of them must hold; for
        // example, "a=1+b!=2" shows the row only when a is "1" and b is not "2". The loop stops at
        // the first false condition. A condition that does not split into exactly two parts is
        // skipped and leaves the result unchanged, so a rule with no valid condition hides the
        // row.
        for (int i = 0; i < data.listEntity.size(); i++) {
            FieldEntity entity = data.listEntity.get(i);
            if (!entity.visibleForValue.equals("")) {
                boolean visible = false;
                String[] strs = entity.visibleForValue.split("\\+");
                for (String str : strs) {
                    // "!=" is tested first because a "!=" condition also contains "=".
                    if (str.contains("!=")) {//不等
                        String[] cur = str.split("!=");
                        if (cur.length == 2) {

                            boolean nee = isHasValue(cur[0], cur[1], map);
                            visible = !nee;
                            if (!visible) {
                                break;
                            }
                        }
                    } else {//等
                        String[] cur = str.split("=");
                        if (cur.length == 2) {
                            visible = isHasValue(cur[0], cur[1], map);
                            if (!visible) {
                                break;
                            }
                        }
                    }
                }
                // The view and the field's visible flag are kept in step; bindValue blanks hidden
                // fields and skips their checks.
                viewList.get(i).tabItem.setVisibility(visible ? View.VISIBLE : View.GONE);
                data.listEntity.get(i).visible = visible;
            }
        }
    }

    /**
     * Reports whether the collected value of fieldname equals value. value may list alternatives
     * separated by "、", and any one of them matches, so "1、2" is true for "1" or "2". fieldname
     * must be one of the keys collected in map.
     */
    private boolean isHasValue(String fieldname, String value, Map<String, String> map) {
        boolean visible = false;
        if (value.contains("、")) {
            String[] strs = value.split("、");
            for (String s : strs) {
                visible = map.get(fieldname).equals(s);//更改此处实现或
                if (visible) {
                    break;
                }
            }
        } else {
            String v = map.get(fieldname);
            visible = map.get(fieldname).equals(value);
        }
        return visible;
    }

    /**
     * Shows a loading dialog while BaseActivity fetches the arrayName dictionary. In the callback
     * it reads the entries from the local dictionary database and, when there is more than one,
     * opens the picker that fills editText. Focus is turned off first, so the text changes only
     * through the picker.
     */
    public void showArray(final FieldEntity entity, final EditText editText) {
        ((BaseActivity) activity).showDialog("加载中...");
        ((BaseActivity) activity).getDictionary2(entity.arrayName, "0", "", new ResultBack() {
            @Override
            public void onResultBack(Object obj) {
                ((BaseActivity) activity).dismissDialog();
                SystemDataBaseUtil dbDictionaryUtil = new SystemDataBaseUtil();
                String[] arrData = dbDictionaryUtil.getDictionarys(entity.arrayName);
                dbDictionaryUtil.close();
                if (arrData.length > 1) {
                    editText.setCursorVisible(false);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    alertDialogUtil.showCropVarietiesDialoga(editText, entity.arrayName, arrData, null);
                }
            }
        });
    }

    /**
     * Filled by bindValue, keyed by fieldName. It is never cleared, so later calls overwrite
     * entries by name, and entries written before a failed check remain.
     */
    Map<String, String> dataMap = new HashMap<>();

    /**
     * Checks the rows in order and copies their values into the fields and dataMap, returning
     * false with a toast at the first failure. Boolean fields store "1" or "0" as text and go into
     * dataMap only when visible. Hidden text fields are stored as empty and are not checked.
     */
    public boolean bindValue() {
        for (int i = 0; i < viewList.size(); i++) {
            if (data.listEntity.get(i).type.equals("Boolean")) {
                data.listEntity.get(i).textValue = data.listEntity.get(i).radioButtonValue + "";
                if (data.listEntity.get(i).visible) {
                    dataMap.put(data.listEntity.get(i).fieldName, data.listEntity.get(i).textValue);
                }
                continue;
            }

            String value = viewList.get(i).editText.getText().toString().trim();
            if (!data.listEntity.get(i).visible) {
                value = "";
            } else {
                // notnull rejects empty text. For non-dictionary fields whose field type is "1" or
                // "2", it also rejects any value that converts to 0, such as "0" or "0.00".
                if (data.listEntity.get(i).compute.equals("notnull")) {
                    //必填 不为0不为空
                    if (value.equals("")) {
                        ((BaseActivity) activity).makeToast("请填必填项");
                        return false;
                    } else if (data.listEntity.get(i).arrayName.equals("")) {
                        String fieldTypeStr = readXMLOpt.getFieldType(data.listEntity.get(i));
                        if (fieldTypeStr.equals("1") || fieldTypeStr.equals("2")) {//double
                            if (((BaseActivity) activity).convertD(value) == 0) {
                                ((BaseActivity) activity).makeToast("请填必填项");
                                return false;
                            }
                        }
                    }
                } else if (data.listEntity.get(i).compute.equals("cannull")) {
                    if (value.equals("")) {
                        ((BaseActivity) activity).makeToast("请填必填项");
                        return false;
                    }
                }
            }

            dataMap.put(data.listEntity.get(i).fieldName, value);
            data.listEntity.get(i).textValue = value;
        }
        return true;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }
}
