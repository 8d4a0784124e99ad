/*
 * Builds a data-entry form whose fields come from an XML definition and copies the user's answers
 * back into those field entities. initData reads the field list on a worker thread and posts
 * message 1001, and mHandler then calls addTabView on the handler's thread to inflate one row per
 * field. Each row's widgets go into viewList, which stays index-aligned with data.listEntity;
 * bindValue and setEditTextInputType both rely on that. setActivity must be called before
 * initView, because init builds its helpers from the activity.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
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
 * Depends on a DeclareConActivity host for dialogs, toasts, the soft keyboard and the optional
 * uploadEntity pre-fill.
 */
public class DeclareFourFragment extends BaseFragment {

    public LinearLayout ll_content;
    View root;
    Unbinder unbinder;
    ReadXMLOpt readXMLOpt;
    DateTimeTool dateTimeTool;
    /**
     * Holds the field list filled by initData; bindValue writes the user's answers back into the
     * same entities.
     */
    public TaskEntity data = new TaskEntity();
    /**
     * One entry per field, added in the same order as data.listEntity, so index i refers to the
     * same field in both lists.
     */
    List<ViewEntity> viewList = new ArrayList<>();
    /**
     * Only fields with setImge get a photo manager, so positions here do not match field indices.
     */
    public List<PhotoManger> mListPhotoMa = new ArrayList<>();

    private DeclareConActivity activity;
    private AlertDialogUtil alertDialogUtil;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ll_content is looked up from this root in init rather than through the ButterKnife
        // binding.
        root = inflater.inflate(R.layout.fragment_declare_one, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void viewLoad() {

    }

    @Override
    protected void initView(View inflatedView) {
        // init must run first, because the worker thread started by initData uses readXMLOpt.
        init();
        initData();
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void init() {
        ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        // activity is null here unless setActivity was called earlier, and these helpers keep
        // whatever value it has.
        alertDialogUtil = new AlertDialogUtil(activity);
        readXMLOpt = new ReadXMLOpt(activity);
        dateTimeTool = new DateTimeTool(activity);
    }

    public void setActivity(DeclareConActivity activity) {
        this.activity = activity;
    }

    private void initData() {
        // The XML is read off the main thread, and view creation is handed back through mHandler
        // so widgets are only touched on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                data.listEntity = readXMLOpt.read("考核", "综合效益.xml", "");
                mHandler.sendEmptyMessage(1001);
            }
        }).start();
    }

    private void addTabView() {
        // assignment(4) runs before any row is built, and only when the activity holds an
        // uploadEntity.
        if (activity.uploadEntity != null) {
            activity.assignment(4);
        }
        for (int i = 0; i < data.listEntity.size(); i++) {
            final FieldEntity entity = data.listEntity.get(i);
            View tabItem = View.inflate(activity, R.layout.view_item_tab6, null);
            TextView textView = (TextView) tabItem.findViewById(R.id.textview);
            final EditText editText = (EditText) tabItem.findViewById(R.id.edittext);
            RadioGroup radioGroup = (RadioGroup) tabItem.findViewById(R.id.radio_group);
            RadioButton radioButtonY = (RadioButton) tabItem.findViewById(R.id.rb_yes);
            RadioButton radioButtonN = (RadioButton) tabItem.findViewById(R.id.rb_no);

            LinearLayout ll_img = (LinearLayout) tabItem.findViewById(R.id.ll_img);
            textView.setText(entity.name);
            editText.setText(entity.textValue);

            TextView tv_material = (TextView) tabItem.findViewById(R.id.tv_material);
            tv_material.setText(entity.setMatText);
            MyGridView gridView = (MyGridView) tabItem.findViewById(R.id.grid_view);
            ImageView img_bitian = (ImageView) tabItem.findViewById(R.id.img_bitian);
            // Shows the required marker for both "notnull" and "cannull"; compute must be non-null
            // or equals throws.
            if (entity.compute.equals("notnull") || entity.compute.equals("cannull")) { // 必填
                img_bitian.setVisibility(View.VISIBLE);
            }
            if (entity.setImge) {
                ll_img.setVisibility(View.VISIBLE);
                PhotoManger photoManager = new PhotoManger(activity);
                // Each photo grid is tagged with the field index i and a fresh random UUID every
                // time the rows are built.
                photoManager.setDataDeclare(gridView, i, UUID.randomUUID().toString());
                photoManager.filedName = entity.fieldName;
                // Feeds the entity's existing photos into the new manager so they appear in the
                // grid.
                for (MediaEntity entity1 : entity.mListphoto) {
                    photoManager.handleBiaoji(entity1);
                }
                mListPhotoMa.add(photoManager);
            }

            // The default is used only when all four conditions hold. Example: textValue "",
            // defaultValue "0", statue -1 shows "0"; the same field with statue 0 stays empty. The
            // literal "adress" default is never written into the box.
            if ("".equals(entity.textValue) && !"".equals(entity.defaultValue) && data.statue == -1 && !entity.defaultValue.equals("adress")) {// 设置默认值
                editText.setText(entity.defaultValue);
            }
            if (!entity.hint.equals("")) {
                SpannableString ss = new SpannableString(entity.hint);//定义hint的值
                // Gives the hint 13sp text; the true flag means the size is in sp rather than px.
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);//设置字体大小 true表示单位是sp
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setHint(new SpannedString(ss));
            }
            // A non-empty arrayName turns the row into a picker. Forcing editenable to false makes
            // the three calls below block typing, so a tap only opens the choice dialog.
            if (!"".equals(entity.arrayName)) { // 数组 接口
                entity.editenable = false;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_select);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTypeName(entity, editText);
                    }
                });
            }
            editText.setCursorVisible(entity.editenable);
            editText.setFocusable(entity.editenable);
            editText.setFocusableInTouchMode(entity.editenable);

            // Hidden rows are still added to ll_content and viewList, which keeps the indices
            // aligned with data.listEntity.
            if (!entity.visible) { // entity.visible = true 也就是需要显示  visible = false 则 隐藏
                tabItem.setVisibility(View.GONE);
            }

            ll_content.addView(tabItem);

            ViewEntity viewEntity = new ViewEntity();
            viewEntity.editText = editText;
            viewEntity.textView = textView;
            viewEntity.tabItem = tabItem;
            viewEntity.radioGroup = radioGroup;
            viewEntity.radioNo = radioButtonN;
            viewEntity.radioYes = radioButtonY;
            viewList.add(viewEntity);

            // Must come after viewList.add, because the method looks up viewList.get(i).
            setEditTextInputType(i);
        }

    }

    private void setEditTextInputType(final int index) {
        // Types not listed in the switch keep the layout's default input type.
        String type = data.listEntity.get(index).type;
        switch (type) {
            case "Int32":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "signInt32":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "Double":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "signDouble":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "Boolean":
                // A radioButtonValue of 2 selects No; any other value, such as 1 or 0, selects
                // Yes.
                viewList.get(index).radioYes.setChecked(data.listEntity.get(index).radioButtonValue == 2 ? false : true);
                viewList.get(index).radioNo.setChecked(data.listEntity.get(index).radioButtonValue == 2 ? true : false);
                viewList.get(index).radioGroup.setVisibility(View.VISIBLE);
                // The text box is hidden for Boolean fields, but bindValue still reads its text
                // into textValue.
                viewList.get(index).editText.setVisibility(View.GONE);
                break;
            case "DateTime":
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_date);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewList.get(index).editText.setCompoundDrawables(null, null, drawable, null);
                viewList.get(index).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The limit is reset on every tap, before the picker writes the chosen
                        // date into this row's EditText.
                        dateTimeTool.setLimit(false);
                        dateTimeTool.showDatePickerDialog(viewList.get(index).editText);
                    }
                });
                break;
        }
    }

    /**
     * Sends the field's arrayName as the "type" parameter to getServiceType, keeps a loading
     * dialog up until either callback runs, then offers the returned names as choices for
     * editText.
     */
    public void getTypeName(final FieldEntity entity, final EditText editText) {
        activity.showDialog("正在加载...");
        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("type", entity.arrayName));
        WebServiceRequest getRequest = new WebServiceRequest();
        getRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getServiceType",
                list, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        activity.dismissDialog();
                        try {
                            JSONArray arr = new JSONArray(result);
                            String value = "";
                            // Joins every Name with a trailing comma, for example ["A","B"] gives
                            // "A,B,", which is trimmed to "A,B" and split back into two choices. A
                            // Name that contains a comma becomes several choices.
                            for (int i = 0; i < arr.length(); i++) {
                                value += arr.getJSONObject(i).get("Name") + ",";
                            }
                            // With an empty JSON array value is "", so substring(0, -1) throws and
                            // the catch shows the network toast.
                            value = value.substring(0, value.length() - 1);
                            final String[] array = value.split(",");
                            alertDialogUtil.showDialog(editText, "请选择", array);
                        } catch (Exception ex) {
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


    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, and
     * addTabView runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    addTabView();
                    break;
            }

        }
    };


    /**
     * Walks viewList by index and stores each trimmed text, and for Boolean fields the radio
     * choice, into the matching entity in data.listEntity. It returns true in every case.
     */
    public boolean bindValue() {
        Map<String, String> map = new HashMap<>();
        hideSoftInput();
        for (int i = 0; i < viewList.size(); i++) {
            String value = viewList.get(i).editText.getText().toString().trim();
            data.listEntity.get(i).textValue = value;
            // Maps the radio buttons back to the stored code: No checked gives 2, otherwise 1,
            // which matches how setEditTextInputType reads it.
            if (data.listEntity.get(i).type.equals("Boolean")) data.listEntity.get(i).radioButtonValue = viewList.get(i).radioNo.isChecked() ? 2 : 1;
            map.put(data.listEntity.get(i).fieldName, value);
        }
        return true;
    }

    /**
     * 回收键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only hides the keyboard when some view has focus. Flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard that was opened explicitly stays open.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
        }
    }
}
