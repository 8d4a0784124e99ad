/*
 * Builds a data-entry form from the 硬件建设.xml field definitions and copies the entered values back
 * into those definitions. initData reads the field list on a worker thread and posts message 1001,
 * so addTabView inflates one row per field on the handler's thread. Each row's widgets are stored
 * in viewList at the same index as its field in data.listEntity, and setEditTextInputType and
 * bindValue both rely on that shared index. setActivity must be called before loading starts,
 * because init and addTabView both use the activity.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.DeclareConActivity;
import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.PhotoManger;
import com.android.nnb.util.AlertDialogUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyGridView;
import com.android.nnb.xml.FieldEntity;
import com.android.nnb.xml.ReadXMLOpt;
import com.android.nnb.xml.TaskEntity;
import com.android.nnb.xml.ViewEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

/**
 * One screen of the DeclareConActivity form; it uses the activity for context, dialogs, toasts and
 * the upload entity.
 */
public class DeclareTwoFragment extends BaseFragment {


    /**
     * Receives every row that addTabView inflates, including rows set to GONE.
     */
    public LinearLayout ll_content;
    View root;

    ReadXMLOpt readXMLOpt;
    private AlertDialogUtil alertDialogUtil; //弹框
    private DeclareConActivity activity;
    Unbinder unbinder;
    DateTimeTool dateTimeTool;
    /**
     * Field definitions and their values; data.listEntity is replaced when the XML is read and
     * updated in place by bindValue.
     */
    public TaskEntity data = new TaskEntity();
    /**
     * Row widgets kept in field order, so viewList.get(i) always belongs to
     * data.listEntity.get(i).
     */
    List<ViewEntity> viewList = new ArrayList<>();
    /**
     * Holds a PhotoManger only for fields with setImge, so its positions do not match listEntity;
     * each manager carries its field index and fieldName instead.
     */
    public List<PhotoManger> mListPhotoMa = new ArrayList<>();  //图片管理

    @Override
    protected void initListener() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds to this root, and onDestroyView releases that binding through the
        // unbinder kept here.
        root = inflater.inflate(R.layout.fragment_declare_one, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void viewLoad() {

    }

    @Override
    protected void initView(View root) {
        // init must run first, because initData uses the readXMLOpt it creates.
        init();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void init() {
        // The row container is looked up by id on the inflated root.
        ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        // All three helpers take the activity, so setActivity must already have been called.
        alertDialogUtil = new AlertDialogUtil(activity);
        readXMLOpt = new ReadXMLOpt(activity);
        dateTimeTool = new DateTimeTool(activity);
    }

    public void setActivity(DeclareConActivity act) {
        this.activity = act;
    }

    private void initData() {
        // The XML is read off the calling thread, and the UI is then built through mHandler,
        // because views are touched in addTabView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Assigns a new list, so any entries set before loading are discarded.
                data.listEntity = readXMLOpt.read("考核", "硬件建设.xml", "");  //读取xml
                mHandler.sendEmptyMessage(1001);
            }
        }).start();
    }

    /**
     * With no Looper given, the handler uses the looper of the thread that created the fragment,
     * and addTabView runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001 is the only code posted, by initData once the read finishes.
            if (msg.what == 1001) {
                addTabView();
            }
        }
    };

    private void addTabView() {
        // Runs before the loop, so the rows read data.listEntity as it stands after
        // activity.assignment(2).
        if (activity.uploadEntity != null) {
            activity.assignment(2);
        }
        for (int i = 0; i < data.listEntity.size(); i++) {
            final FieldEntity entity = data.listEntity.get(i);
            // Each field gets a fresh view_item_tab6 row holding a label, text box, yes/no radio
            // group and image area.
            View tabItem = View.inflate(activity, R.layout.view_item_tab6, null);
            TextView textview = (TextView) tabItem.findViewById(R.id.textview);
            final EditText editText = (EditText) tabItem.findViewById(R.id.edittext);
            RadioGroup radioGroup = (RadioGroup) tabItem.findViewById(R.id.radio_group);
            RadioButton rbYes = (RadioButton) tabItem.findViewById(R.id.rb_yes);
            RadioButton rbNo = (RadioButton) tabItem.findViewById(R.id.rb_no);
            LinearLayout llImg = (LinearLayout) tabItem.findViewById(R.id.ll_img);
            textview.setText(entity.name);
            editText.setText(entity.textValue);
            TextView tvMaterial = (TextView) tabItem.findViewById(R.id.tv_material);
            tvMaterial.setText(entity.setMatText);

            MyGridView gridView = (MyGridView) tabItem.findViewById(R.id.grid_view);
            ImageView img_bitian = (ImageView) tabItem.findViewById(R.id.img_bitian);
            // The marker image is shown for both "notnull" and "cannull"; any other compute value
            // leaves the layout's default visibility.
            if (entity.compute.equals("notnull") || entity.compute.equals("cannull")) {
                img_bitian.setVisibility(View.VISIBLE);
            }
            if (entity.setImge) {
                llImg.setVisibility(View.VISIBLE);
                PhotoManger photoManger = new PhotoManger(activity);
                // The row index i goes to the manager, so it refers to the field's position in
                // listEntity, not to its place in mListPhotoMa.
                photoManger.setDataDeclare(gridView, i, UUID.randomUUID().toString());
                photoManger.filedName = entity.fieldName;
                for (MediaEntity mediaEntity : entity.mListphoto) {
                    // Photos already attached to the field are passed to the new manager one by
                    // one.
                    photoManger.handleBiaoji(mediaEntity);
                }
                mListPhotoMa.add(photoManger);
            }
            // The default fills the box only if the stored text is empty, a default exists,
            // data.statue is -1 and the default is not "adress"; for example, textValue "",
            // defaultValue "0" and statue -1 shows "0", while statue 0 leaves the box empty.
            if ("".equals(entity.textValue) && !"".equals(entity.defaultValue) && data.statue == -1 && !(entity.defaultValue.equals("adress"))) {
                editText.setText(entity.defaultValue);
            }
            if (!entity.hint.equals("")) {
                SpannableString ss = new SpannableString(entity.hint);//定义hint的值
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);//设置字体大小 true表示单位是sp
                // The span covers the whole hint, so every character is drawn at 13sp.
                ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setHint(new SpannedString(ss));
            }
            if (!"".equals(entity.arrayName)) {//存在选项
                // Clearing editenable on the shared entity makes the box non-focusable in the
                // lines below, so the only way to set a value is the picker opened by the click
                // listener.
                entity.editenable = false;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_select);
                // The arrow icon is drawn at half its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth()/2, drawable.getMinimumHeight()/2);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTypeName(entity, editText);
                    }
                });
            }
            editText.setCursorVisible(entity.editenable); //设置输入框中的光标是否可见
            editText.setFocusable(entity.editenable); //是否可获得焦点
            editText.setFocusableInTouchMode(entity.editenable); //触摸时是否可获得焦点
            // Hidden rows are still added and indexed, so bindValue still copies their text.
            if (!entity.visible) {
                tabItem.setVisibility(View.GONE);
            }
            ll_content.addView(tabItem);
            ViewEntity tab = new ViewEntity();
            tab.editText = editText;
            tab.textView = textview;
            tab.tabItem = tabItem;
            tab.radioGroup = radioGroup;
            tab.radioNo = rbNo;
            tab.radioYes = rbYes;

            viewList.add(tab);
            // Must come after viewList.add, because setEditTextInputType reads viewList.get(i).
            setEditTextInputType(i);
        }
    }

    // 根据类型设置输入框属性
    private void setEditTextInputType(final int i) {
        String str = data.listEntity.get(i).type;
        // Type names not listed here keep the layout's default input type and behaviour.
        switch (str) {
            case "Int32":   //整型
                viewList.get(i).editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            // "float" and "Double" share the same unsigned decimal keyboard.
            case "float":
            case "Double":  //浮点型
                viewList.get(i).editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            case "signDouble":
                viewList.get(i).editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "signInt32":   //整型
                viewList.get(i).editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                break;
            case "DateTime": {
                Drawable drawable_date = getResources().getDrawable(R.mipmap.icon_date);
                drawable_date.setBounds(0, 0, drawable_date.getMinimumWidth(), drawable_date.getMinimumHeight());
                viewList.get(i).editText.setCompoundDrawables(null, null, drawable_date, null);
                // The listener captures i and looks up the box again when it is clicked.
                viewList.get(i).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag on the shared DateTimeTool is reset before each picker opens,
                        // so one field's setting never carries over to the next.
                        dateTimeTool.setLimit(false);
                        dateTimeTool.showDatePickerDialog(viewList.get(i).editText);
                    }
                });
            }
            break;
            case "Boolean": {
                // A value of 2 selects No. Any other value, including an unset one, selects Yes.
                // The text box is hidden; bindValue reads the radio choice.
                if (data.listEntity.get(i).radioButtonValue == 2) {
                    viewList.get(i).radioYes.setChecked(false);
                    viewList.get(i).radioNo.setChecked(true);
                } else {
                    viewList.get(i).radioYes.setChecked(true);
                    viewList.get(i).radioNo.setChecked(false);
                }
                viewList.get(i).radioGroup.setVisibility(View.VISIBLE);
                viewList.get(i).editText.setVisibility(View.GONE);
            }
            break;
        }
    }

    //根据服务类型获取服务名称
    public void getTypeName(final FieldEntity entityItem, final EditText editText) {
        // Both callbacks dismiss this dialog, whether the call succeeds or fails.
        activity.showDialog("正在加载...");
        List<WebParam> list = new ArrayList<>();
        // The field's arrayName is sent as the "type" parameter of getServiceType.
        list.add(new WebParam("type", entityItem.arrayName));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getServiceType", list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                activity.dismissDialog();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    String str = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Joins each element's "Name" with a trailing comma; for example,
                        // [{"Name":"A"},{"Name":"B"}] gives "A,B,".
                        str += jsonArray.getJSONObject(i).get("Name") + ",";
                    }
                    // Drops the last comma, turning "A,B," into "A,B" and then into {"A","B"}; an
                    // empty array makes substring(0, -1) throw, and the catch shows the toast.
                    str = str.substring(0, str.length() - 1);
                    String[] arrData = str.split(",");
                    alertDialogUtil.showDialog(editText, "请选择", arrData);
                } catch (Exception e) {
                    // Any parse or lookup error shows the raw result in the same network-error
                    // toast used for failed calls.
                    activity.makeToast("网络异常 " + result);
                }
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                activity.dismissDialog();
                activity.makeToast("网络异常 " + result);
            }
        });
    }
    // 绑定值，更新数据
    public boolean bindValue() {
        Map<String, String> portMap = new HashMap<>();
        // The keyboard is closed before the text is read.
        hideSoftInput();
        for (int i = 0; i < viewList.size(); i++) {
            // Text is trimmed, so "  12 " is stored as "12"; Boolean rows still copy their hidden
            // text box.
            String value = viewList.get(i).editText.getText().toString().trim();
            data.listEntity.get(i).textValue = value;
            // A checked No stores 2 and anything else stores 1, the same coding
            // setEditTextInputType reads back.
            if (data.listEntity.get(i).type.equals("Boolean")) data.listEntity.get(i).radioButtonValue = viewList.get(i).radioNo.isChecked() ? 2 : 1;
            portMap.put(data.listEntity.get(i).fieldName, value);
        }
        // The result is always true.
        return true;
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is done when no view has focus.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
