/*
 * Builds a scrollable form page from a field list read from an XML definition, then copies the
 * user's input back into that list. initView runs init and then initData. init needs the activity
 * already set through setActivity. initData reads the fields on a worker thread and posts message
 * 1001, and addTabView then inflates one row per field on the handler's thread. viewList is filled
 * in the same order as data.listEntity, so index i in each refers to the same field;
 * setEditTextInputType and bindValue depend on that. Pick-list rows load their choices through
 * getTypeName, and image rows each get a PhotoManger kept in mListPhotoMa.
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

public class DeclareOneFragment extends BaseFragment {
    DateTimeTool dateTimeTool;
    ReadXMLOpt readXMLOpt;
    private DeclareConActivity activity;
    View root;
    Unbinder unbinder;
    private AlertDialogUtil alertDialogUtil;
    /**
     * Holds the field list. The worker thread replaces listEntity, and bindValue rewrites each
     * entry's textValue and radioButtonValue.
     */
    public TaskEntity data = new TaskEntity();
    public LinearLayout ll_content;
    /**
     * Row widgets in the same order as data.listEntity; only addTabView adds to it.
     */
    List<ViewEntity> viewList = new ArrayList<>();
    // 采集表图片
    public List<PhotoManger> mListPhotoMa = new ArrayList<PhotoManger>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_declare_one, container, false);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView(View v) {
        init();
        initData();
    }

    @Override
    protected void viewLoad() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Every helper here is built from activity, so setActivity must run before initView, or each
     * helper is handed null.
     */
    private void init() {
        ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        alertDialogUtil = new AlertDialogUtil(activity);
        readXMLOpt = new ReadXMLOpt(activity);
        dateTimeTool = new DateTimeTool(activity);
    }

    public void setActivity(DeclareConActivity activity) {
        this.activity = activity;
    }

    private void initData() {
        // Only the XML read runs off the UI thread; no view is touched here, and the message hands
        // control back for view building.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                data.listEntity = readXMLOpt.read("考核", "基本条件.xml", "");
                // listEntity is assigned before the message is sent, so addTabView finds the
                // filled list.
                mHandler.sendEmptyMessage(1001);
            }
        });
        thread.start();
    }

    /**
     * The no-argument Handler delivers on the looper of the thread that constructs the fragment;
     * 1001 is the only code acted on.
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

    private void addTabView() {
        // When an upload record exists, the activity is called with 1 before any row is built from
        // the entities.
        if (activity.uploadEntity != null) {
            activity.assignment(1);
        }
        for (int i = 0; i < data.listEntity.size(); i++) {
            final FieldEntity entity = data.listEntity.get(i);
            View tabItem = View.inflate(activity, R.layout.view_item_tab6, null);
            TextView textview = (TextView) tabItem.findViewById(R.id.textview);
            final EditText editText = (EditText) tabItem.findViewById(R.id.edittext);
            TextView tv_meterial=(TextView) tabItem.findViewById(R.id.tv_material);
            RadioGroup radioGroup = (RadioGroup) tabItem.findViewById(R.id.radio_group);
            RadioButton radioButtonYes = (RadioButton) tabItem.findViewById(R.id.rb_yes);
            RadioButton radioButtonNo = (RadioButton) tabItem.findViewById(R.id.rb_no);
            LinearLayout ll_img = (LinearLayout) tabItem.findViewById(R.id.ll_img);
            MyGridView myGridView = (MyGridView) tabItem.findViewById(R.id.grid_view);
            ImageView img_bitian = (ImageView) tabItem.findViewById(R.id.img_bitian);

            textview.setText(entity.name);
            editText.setText(entity.textValue);
            tv_meterial.setText(entity.setMatText);
            // Both "notnull" and "cannull" show the required marker; any other compute value
            // leaves it hidden.
            if (entity.compute.equals("notnull") || entity.compute.equals("cannull")) {

                img_bitian.setVisibility(View.VISIBLE);
            }

            if(entity.setImge){
                ll_img.setVisibility(View.VISIBLE);
                PhotoManger photoManger = new PhotoManger(activity);
                // Only the registerMoney field sets Recog to "true" on its PhotoManger.
                if(entity.fieldName.equals("registerMoney")){
                    photoManger.Recog="true";
                }
                // Each photo grid is given the row index and a new random UUID.
                photoManger.setDataDeclare(myGridView, i, UUID.randomUUID().toString());
                photoManger.filedName = entity.fieldName;
                // Media already attached to the entity is passed to the manager one item at a
                // time.
                for (MediaEntity mMedia:entity.mListphoto) {
                    photoManger.handleBiaoji(mMedia);
                }
                mListPhotoMa.add(photoManger);
            }
            //没有初始值，默认值不为空且未上传的采集表，添加默认值
            if ("".equals(entity.textValue)&&!"".equals(entity.defaultValue)&&data.statue==-1){
                // The default "adress" is never copied into the box; any other non-empty default
                // is.
                if(!entity.defaultValue.equals("adress")){
                        editText.setText(entity.defaultValue);
                }
            }

            if (!entity.hint.equals("")) {
                // The hint is wrapped in a 13dp AbsoluteSizeSpan, so it renders at that size
                // whatever the box's text size.
                SpannableString ss = new SpannableString(entity.hint);
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                editText.setHint(new SpannedString(ss));
            }

            if (!"".equals(entity.arrayName)) {
                // A non-empty arrayName makes the row a pick list: editenable is forced false so
                // it cannot be typed into, and a tap calls getTypeName to load the choices.
                entity.editenable = false;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_select);
                // setCompoundDrawables draws using these bounds, which are half the minimum size;
                // a 48x48 icon is drawn at 24x24.
                drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTypeName(entity, editText);
                    }
                });
            }
            // 设置是否能编辑
            editText.setCursorVisible(entity.editenable);
            editText.setFocusable(entity.editenable);
            editText.setFocusableInTouchMode(entity.editenable);

            // Hidden rows are still added to ll_content and viewList, which keeps the indexes
            // aligned with data.listEntity.
            if (!entity.visible) {
                tabItem.setVisibility(View.GONE);
            }
            ll_content.addView(tabItem);
            ViewEntity te = new ViewEntity();
            te.editText = editText;
            te.textView = textview;
            te.tabItem = tabItem;
            te.radioGroup = radioGroup;
            te.radioNo = radioButtonNo;
            te.radioYes = radioButtonYes;
            viewList.add(te);
            // Called after viewList.add, so viewList.get(i) already exists inside
            // setEditTextInputType.
            setEditTextInputType(i);
        }
    }

    /**
     * Adjusts the row at index by entity.type. "String" and any unlisted type keep the layout's
     * defaults, numeric types restrict the keyboard, DateTime adds a picker, and Boolean swaps the
     * box for radio buttons.
     */
    private void setEditTextInputType(final int index) {
        switch (data.listEntity.get(index).type) {
            case "String":
                break;
            case "Int32":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "Double":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "signInt32":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "signDouble":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "DateTime":
                // Unlike the pick-list arrow, the date icon keeps its full minimum size.
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_date);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewList.get(index).editText.setCompoundDrawables(null, null, drawable, null);
                viewList.get(index).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The limit is cleared on every tap before the picker opens and writes
                        // into this row's box.
                        dateTimeTool.setLimit(false);
                        dateTimeTool.showDatePickerDialog(viewList.get(index).editText);
                    }
                });
                break;
            case "Boolean":
                // A radioButtonValue of 2 checks No; any other value, such as 0 or 1, checks Yes.
                viewList.get(index).radioYes.setChecked(data.listEntity.get(index).radioButtonValue == 2 ? false : true);
                viewList.get(index).radioNo.setChecked(data.listEntity.get(index).radioButtonValue == 2 ? true : false);
                viewList.get(index).radioGroup.setVisibility(View.VISIBLE);
                // For Boolean rows the radio group stands in for the text box, which is hidden;
                // bindValue reads the radio choice.
                viewList.get(index).editText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows a loading dialog and asks getServiceType for the entity's arrayName. On success it
     * joins each element's Name with commas, drops the last comma, and splits again to get the
     * options shown for ed. For [{"Name":"A"},{"Name":"B"}] this gives "A,B,", then "A,B", then
     * {"A","B"}.
     */
    public void getTypeName(final FieldEntity entity, final EditText ed) {
        activity.showDialog("正在加载...");
        List<WebParam> infos = new ArrayList<>();
        infos.add(new WebParam("type", entity.arrayName));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "getServiceType", infos,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        // The dialog is dismissed as the first step of both callbacks, so it goes
                        // away whatever the reply.
                        activity.dismissDialog();
                        try {
                            JSONArray json = new JSONArray(result);
                            String str = "";
                            for (int i = 0; i < json.length(); i++) {
                                str = str + json.getJSONObject(i).get("Name") + ",";
                            }
                            // With an empty array str is "", so substring(0, -1) throws, and the
                            // catch below shows the network toast.
                            str = str.substring(0, str.length() - 1);
                            String[] array = str.split(",");
                            alertDialogUtil.showDialog(ed, "请选择", array);
                        } catch (Exception e) {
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
     * Hides the keyboard, then copies each row's trimmed text into the matching entity's
     * textValue. For Boolean rows it also records 2 when No is checked and 1 otherwise, so one
     * round trip through setEditTextInputType keeps the choice. It returns true. It must run after
     * addTabView, since it indexes data.listEntity by viewList position.
     */
    public boolean bindValue() {
        Map<String, String> mapCache = new HashMap<>();
        hideSoftInput();
        for (int i = 0; i < viewList.size(); i++) {
            String text = viewList.get(i).editText.getText().toString().trim();
            data.listEntity.get(i).textValue = text;
            if (data.listEntity.get(i).type.equals("Boolean")) data.listEntity.get(i).radioButtonValue = viewList.get(i).radioNo.isChecked() ? 2 : 1;
            mapCache.put(data.listEntity.get(i).fieldName, text);
        }
        return true;
    }
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when nothing in the window has focus, and then the keyboard is
        // left as it is.
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
