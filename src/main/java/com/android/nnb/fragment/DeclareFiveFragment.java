/*
 * Builds a dynamic declaration form. A background thread reads field definitions from an XML file
 * through ReadXMLOpt and then posts message 1001 to mHandler, whose handleMessage runs addTabView
 * on the looper of the thread that created the fragment. addTabView inflates one row per field
 * into ll_content and records that row's text box, label and yes/no radios in a ViewEntity, so
 * viewList stays index-aligned with data.listEntity; setEditTextInputType and bindValue both rely
 * on that alignment. setActivity must run before the view is created, because init builds its
 * helpers from the activity. bindValue writes the entered text and radio choices back into the
 * field entities.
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
import org.json.JSONObject;

public class DeclareFiveFragment extends BaseFragment {
    View root;
    /**
     * Holds the field list once loading finishes; its statue must be -1 for default values to fill
     * empty boxes.
     */
    public TaskEntity data = new TaskEntity();
    public LinearLayout ll_content;
    /**
     * Activity视图
     */
    private DeclareConActivity activity;
    /**
     * 列表详情
     */
    List<ViewEntity> viewList = new ArrayList<>();

    /**
     * 动态读XML
     */
    ReadXMLOpt readXMLOpt;
    /**
     * Shows the choice list for dropdown fields.
     */
    private AlertDialogUtil alertDialogUtil;
    Unbinder unbinder;
    /**
     * Date picker used by DateTime fields.
     */
    DateTimeTool dateTimeTool;
    /**
     * One PhotoManger for each field whose setImge is true, in field order.
     */
    public List<PhotoManger> mListPhotoMa = new ArrayList<>();

    /**
     * Created as a field, so messages run on the looper of the thread that built the fragment;
     * only what 1001 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                addTabView();
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflates the shared fragment_declare_one layout, whose ll_content receives the rows.
        root = inflater.inflate(R.layout.fragment_declare_one, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView(View mRoot) {
        // init must run first because the loader thread started by initData uses readXMLOpt.
        init();
        initData();
    }

    @Override
    protected void initListener() {

    }

    /**
     * No lazy load: the form is already built through initView.
     */
    @Override
    protected void viewLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    private void init() {
        ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        // These helpers all take the activity, so setActivity must already have run.
        alertDialogUtil = new AlertDialogUtil(activity);
        readXMLOpt = new ReadXMLOpt(activity);
        dateTimeTool = new DateTimeTool(activity);
    }

    public void setActivity(DeclareConActivity activity) {
        this.activity = activity;
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // XML parsing runs off the calling thread; the result is handed over through
        // data.listEntity and message 1001.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole field list; the message is sent only after this assignment,
                // so addTabView sees the new list.
                data.listEntity = readXMLOpt.read("考核", "制度建设.xml", "");
                mHandler.sendEmptyMessage(1001);
            }
        }).start();
    }

    private void addTabView() {
        // When an upload entity exists, assignment(5) runs before any row reads its entity's
        // values.
        if (activity.uploadEntity != null) {
            activity.assignment(5);
        }
        for (int i = 0; i < data.listEntity.size(); i++) {
            // Final so the dropdown click listener can capture this field.
            final FieldEntity entity = data.listEntity.get(i);
            View item = View.inflate(activity, R.layout.view_item_tab6, null);
            TextView textView = (TextView) item.findViewById(R.id.textview);
            final EditText editText = (EditText) item.findViewById(R.id.edittext);
            //单选
            RadioGroup choice_sort = (RadioGroup) item.findViewById(R.id.radio_group);
            RadioButton rg1_yes  = (RadioButton) item.findViewById(R.id.rb_yes);
            RadioButton rg2_no  = (RadioButton) item.findViewById(R.id.rb_no);
            //多图
            LinearLayout ll_img = (LinearLayout) item.findViewById(R.id.ll_img);
            //名称
            textView.setText(entity.name);
            //编辑框内容
            editText.setText(entity.textValue);
            //文本框
            TextView tv_name = (TextView) item.findViewById(R.id.tv_material);
            tv_name.setText(entity.setMatText);
            MyGridView grid_view = (MyGridView) item.findViewById(R.id.grid_view);
            //设置必填标志图片显示不显示
            ImageView img_bitian = (ImageView) item.findViewById(R.id.img_bitian);
            // Both notnull and cannull show the required marker; any other compute value leaves it
            // as inflated.
            if (entity.compute.equals("notnull")||entity.compute.equals("cannull")) {
                img_bitian.setVisibility(View.VISIBLE);
            }
            if (entity.setImge) {
                //显示图片
                ll_img.setVisibility(View.VISIBLE);
                PhotoManger photoManger = new PhotoManger(activity);
                // Each photo grid gets the field index i and a fresh random UUID.
                photoManger.setDataDeclare(grid_view, i, UUID.randomUUID().toString());
                photoManger.filedName = entity.fieldName;
                //照片标记
                for (MediaEntity mediaEntity : entity.mListphoto) {
                    photoManger.handleBiaoji(mediaEntity);
                }
                // Registered in field order, so the list position does not match the field index
                // when some fields have no photos.
                mListPhotoMa.add(photoManger);

            }
            //填充默认值,如果已经有值，就不填充，如果没有值并default不为空就填充
            if ("".equals(entity.textValue) && !"".equals(entity.defaultValue) && data.statue == -1 && !entity.defaultValue.equals("adress")) {
                editText.setText(entity.defaultValue);
            }
            //向控件加入默认文字
            if (!entity.hint.equals("")) {
                // The hint is shown at 13dp across its whole length, whatever the box's text size.
                SpannableString ss = new SpannableString(entity.hint);//定义hint的值
                //设置大小
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setHint(new SpannedString(ss));
            }

            // Fields with an arrayName become pick-only: editenable is forced false before the
            // editable flags are applied below, and a tap loads the choices instead.
            if (!"".equals(entity.arrayName)) {
                entity.editenable = false;
                //向控件加入下来框
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_select);
                // The arrow icon is drawn at half its intrinsic size.
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth() / 2,
                        drawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, drawable, null);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTypeName(entity, editText);
                    }
                });
            }
            //设置是否可编辑
            editText.setCursorVisible(entity.editenable);
            // Reads editenable after the dropdown branch may have cleared it; non-focusable boxes
            // still get clicks for the dropdown and date pickers.
            editText.setFocusable(entity.editenable);
            editText.setFocusableInTouchMode(entity.editenable);
            //即是是否显示
            if (!entity.visible) {
                // Hidden rows are still added and keep their place in viewList, so indexes stay
                // aligned.
                item.setVisibility(View.GONE);
            }


            ll_content.addView(item);
            // Added for every field, in the same order as data.listEntity.
            final ViewEntity viewItem = new ViewEntity();
            viewItem.editText = editText;
            viewItem.textView = textView;
            viewItem.tabItem = item;
            viewItem.radioGroup= choice_sort;
            viewItem.radioNo=rg2_no;
            viewItem.radioYes=rg1_yes;
            viewList.add(viewItem);
            //加载点完毕后，设置每个控件的类型
            setEditTextInputType(i);
        }
    }

    /**
     * Looks up the field type by index, relying on viewList and listEntity sharing positions;
     * types not listed keep the layout's input type.
     */
    private void setEditTextInputType(final int index) {
        String sett = data.listEntity.get(index).type;
        switch (sett) {
            case "Int32"://正整数

                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "Double"://正小数

                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "signDouble"://带符号小数

                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "signInt32"://带符号整数

                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "DateTime"://时间

                // Unlike the dropdown arrow, the date icon keeps its full intrinsic size.
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_date);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                viewList.get(index).editText.setCompoundDrawables(null, null, drawable, null);
                //实现时间选择框
                viewList.get(index).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dateTimeTool.setLimit(false);
                        dateTimeTool.showDatePickerDialog(viewList.get(index).editText);
                    }
                });
                break;

            case "Boolean"://布尔
                // radioButtonValue 2 means No and any other value checks Yes; for example 2 checks
                // No, while 1 checks Yes.
                viewList.get(index).radioYes.setChecked(data.listEntity.get(index).radioButtonValue != 2);
                viewList.get(index).radioNo.setChecked(data.listEntity.get(index).radioButtonValue == 2);
                viewList.get(index).radioGroup.setVisibility(View.VISIBLE);
                // Boolean rows hide the text box; bindValue reads the radio choice.
                viewList.get(index).editText.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * 获取类型列表
     */
    public void getTypeName(final FieldEntity entity, final EditText editText) {
        activity.showDialog("正在加载...");
        List<WebParam> listWebParam = new ArrayList<>();
        listWebParam.add(new WebParam("type", entity.arrayName));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(
                Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far,
                "getServiceType", listWebParam, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        activity.dismissDialog();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            String matText = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Joins every Name with a trailing comma; the next lines drop the
                                // last comma and split. Example: A and B give "A,B," then "A,B"
                                // then ["A","B"].
                                matText += jsonObject.get("Name") + ",";
                            }
                            matText = matText.substring(0, matText.length() - 1);
                            String[] name = matText.split(",");
                            alertDialogUtil.showDialog(editText, "请选择", name);
                        } catch (Exception e) {
                            // Any exception, including the substring call failing on an empty
                            // array, ends in this toast with the raw result.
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
     * 讲view对在View实体中保存
     */
    public boolean bindValue() {
        //创建Map 存放数据
        Map<String, Object> map = new HashMap<>();
        // The keyboard is hidden before the text boxes are read.
        hideSoftInput();
        // Walks viewList by index and writes each box's trimmed text into the matching field;
        // Boolean rows store 2 for No and 1 for Yes, the values setEditTextInputType reads.
        for (int i = 0; i < viewList.size(); i++) {
            String value = viewList.get(i).editText.getText().toString().trim();
            data.listEntity.get(i).textValue = value;
            if (data.listEntity.get(i).type.equals("Boolean")) data.listEntity.get(i).radioButtonValue = viewList.get(i).radioNo.isChecked() ? 2 : 1;
            map.put(data.listEntity.get(i).fieldName, value);
        }

        // Returns true in every case.
        return true;
    }

    /**
     * Function: 隐藏软键盘
     */
    public void hideSoftInput() {
        // Does nothing when no view in the activity has focus, since there is then no window token
        // to pass.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
