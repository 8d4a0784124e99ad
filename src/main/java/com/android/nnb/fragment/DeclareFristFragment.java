/*
 * Builds a form page from an XML field list that is read on a background thread. It inflates one
 * row per field into ll_content and records each row's widgets in viewList, in the same order as
 * data.listEntity. Each row gets a picker chosen by its arrayName (city, county, year, address
 * page or a server-supplied list) and an input type chosen by its type. setDataAutomatic fills
 * known fields from a map posted to handler, and bindValue copies row text and radio choices back
 * into data.listEntity. setActivity has to be called before initView, because init and addTabView
 * use the activity.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.android.nnb.Activity.WebViewAddressActivity;
import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.entity.Location;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.photo.PhotoManger;
import com.android.nnb.sqlite.DataBaseUtil;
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
 * Form page for the first step of the declaration; the owning DeclareConActivity supplies dialogs,
 * toasts and region lookups.
 */
public class DeclareFristFragment extends BaseFragment {

    Unbinder unbinder;
    private DeclareConActivity activity;

    public LinearLayout ll_content;//填报内容布局

    View root;

    public TaskEntity data = new TaskEntity();//当前任务信息
    ReadXMLOpt readXMLOpt;// 用于读取xml表单

    DateTimeTool dateTimeTool;//日期

    public EditText et_City;//市区
    public EditText et_Country;//区县
    /**
     * The Location row most recently clicked, set only by setLocation, so that getLocations knows
     * which box gets the address.
     */
    private EditText editText;//用来保存点击编辑框的当前对象
    /**
     * Rebuilt each time the city or county dialog opens; slot 0 always holds the "输入其他@" entry and
     * the region names follow it.
     */
    private String[] TypeArray;
    private AlertDialogUtil alertDialogUtil;

    /**
     * City rows loaded by search(); countryList is reloaded by searchCountry for the chosen city.
     */
    private List<CityEntity> list = new ArrayList<>();//市区
    private List<CityEntity> countryList = new ArrayList<>();//区县

    //照片管理列表
    public List<PhotoManger> mListPhotoMa = new ArrayList<>();

    /**
     * Index i here matches index i in data.listEntity, including hidden rows; setEditTextInputType
     * and bindValue depend on that alignment.
     */
    List<ViewEntity> viewList = new ArrayList<>();//保存view动态布局上的view对象

    /**
     * Expects msg.obj to be a Map<String, String>; a failed cast or any exception from
     * setDataAutomatic is swallowed. Returning false lets the Handler's own handleMessage run
     * afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                Map<String, String> map = (Map<String, String>) msg.obj;
                setDataAutomatic(map);
            } catch (Exception e) {
            }
            return false;
        }
    });

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_declare_one, container, false);
        // The binding is released in onDestroyView through unbinder.
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    protected void initView(View view) {
        // init has to run first because initData uses the readXMLOpt that init creates.
        init();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
    }

    private void init() {
        ll_content = root.findViewById(R.id.ll_content);
        alertDialogUtil = new AlertDialogUtil(activity);
        readXMLOpt = new ReadXMLOpt(activity);
        dateTimeTool = new DateTimeTool(activity);
    }

    public void setActivity(DeclareConActivity activity) {
        this.activity = activity;
    }

    /**
     * 填报数据
     */
    private void initData() {
        // Reading the XML happens off the main thread; views are built only after message 1001
        // reaches mHandler, which runs addTabView on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                data.listEntity = readXMLOpt.read("考核", "基本信息.xml", "");
                mHandler.sendEmptyMessage(1001);
            }
        }).start();
    }

    //设置局部刷新
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 1001 is handled, and it builds the rows once the field list is loaded;
            // other codes are ignored.
            switch (msg.what) {
                case 1001:

                    addTabView();
                    break;
            }
        }
    };

    /**
     * 动态添加tab
     */
    public void addTabView() {
        // activity.assignment(0) runs before any row reads the entities, but only when the
        // activity holds an uploadEntity.
        if (activity.uploadEntity != null) {
            activity.assignment(0);
        }
        for (int i = 0; i < data.listEntity.size(); i++) {
            final FieldEntity entity = data.listEntity.get(i);
            View view = View.inflate(activity, R.layout.view_item_tab6, null);
            TextView textView = view.findViewById(R.id.textview);
            final EditText editText = view.findViewById(R.id.edittext);
            TextView textView1 = view.findViewById(R.id.tv_material);

            RadioGroup radioGroup = view.findViewById(R.id.radio_group);
            RadioButton radioYes = view.findViewById(R.id.rb_yes);
            RadioButton radioNo = view.findViewById(R.id.rb_no);

            LinearLayout ll_img = view.findViewById(R.id.ll_img);
            MyGridView gridView = view.findViewById(R.id.grid_view);

            ImageView img_bitian = view.findViewById(R.id.img_bitian);

            textView.setText(entity.name);
            editText.setText(entity.textValue);
            textView1.setText(entity.setMatText);
            // The required marker appears for compute values "notnull" and "cannull" alike.
            if (entity.compute.equals("notnull") || entity.compute.equals("cannull")) {
                img_bitian.setVisibility(View.VISIBLE);
            }


            //需要图片
            if (entity.setImge) {
                ll_img.setVisibility(View.VISIBLE);
                PhotoManger manger = new PhotoManger(activity);
                // The photo grid is tied to this row index and a fresh random id; photos already
                // stored on the entity are then replayed through handleBiaoji.
                manger.setDataDeclare(gridView, i, UUID.randomUUID().toString());
                manger.filedName = entity.fieldName;
                for (MediaEntity mi : entity.mListphoto) {
                    manger.handleBiaoji(mi);
                }
                mListPhotoMa.add(manger);
            }

            //展示默认值
            if ("".equals(entity.textValue) && !"".equals(entity.defaultValue) && data.statue == -1 && !entity.defaultValue.equals("adress")) {
                editText.setText(entity.defaultValue);
            }

            //设置提示文字
            if (!entity.hint.equals("")) {
                SpannableString ss = new SpannableString(entity.hint);
                // The hint is shown at 13 dip, since the second AbsoluteSizeSpan argument is true.
                ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setHint(new SpannedString(ss));
            }

            //设置点击事件
            if (!"".equals(entity.arrayName)) {
                // Picker rows turn editenable off, so the settings at the end of the loop block
                // the keyboard and the value comes only from the dialogs.
                entity.editenable = false;
                Drawable leftdrawable = getResources().getDrawable(R.mipmap.icon_down_select);
                // The arrow icon is drawn at half its minimum width and height.
                leftdrawable.setBounds(0, 0, leftdrawable.getMinimumWidth() / 2, leftdrawable.getMinimumHeight() / 2);
                editText.setCompoundDrawables(null, null, leftdrawable, null);

                if (entity.arrayName.equals("City")) {
                    GetCity(editText);
                } else if (entity.arrayName.equals("County")) {
                    // getCountry only installs a click listener, so this catch sees errors from
                    // setup only and not from later clicks.
                    try {
                        getCountry(editText);
                    } catch (Exception e) {
                        activity.makeToast("所在市填写不正确");
                    }

                } else if (entity.arrayName.equals("Annual")) {
                    editText.setOnClickListener(v -> Annual(editText));
                } else if (entity.arrayName.equals("Location")) {
                    editText.setOnClickListener(v -> {
                        setLocation(editText);
                        getLocation();
                    });
                } else {
                    // Any other arrayName asks the server for its list on every click, through
                    // getTypeName.
                    editText.setOnClickListener(v -> getTypeName(entity, editText));
                }

            }

            editText.setCursorVisible(entity.editenable);
            editText.setFocusable(entity.editenable);
            editText.setFocusableInTouchMode(entity.editenable);

            // Hidden rows are still added to ll_content and viewList, which keeps the indexes
            // aligned with data.listEntity.
            if (!entity.visible) {
                view.setVisibility(View.GONE);
            }
            ll_content.addView(view);
            ViewEntity viewEntity = new ViewEntity();
            viewEntity.editText = editText;
            viewEntity.textView = textView;
            viewEntity.tabItem = view;

            viewEntity.radioGroup = radioGroup;
            viewEntity.radioNo = radioNo;
            viewEntity.radioYes = radioYes;
            viewEntity.fieldEntity = entity;

            viewList.add(viewEntity);

            // Must follow viewList.add, because setEditTextInputType looks up viewList.get(i).
            setEditTextInputType(i);
        }
    }

    /**
     * 填写地址
     */
    public void setLocation(EditText editText) {
        this.editText = editText;
    }

    /**
     * 填写地址
     */
    public void getLocations(Location geoAddress) {
        // Writes into the box saved by setLocation, so a Location row has to have been clicked
        // first.
        editText.setText(geoAddress.address);
    }

    //获取市区
    public void GetCity(final EditText editText) {
        // Each click records this row as et_City and asks the activity for level "1" regions with
        // an empty parent id. The callback reloads the cities from the local database, opens the
        // picker and clears any county text, since that county may not belong to the newly chosen
        // city.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_City = editText;
                activity.showDialog("正在查询...");
                activity.GetRegionById("", "1", new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        activity.dismissDialog();
                        search();
                        showPopupWindow(editText);
                        if (et_Country != null) {
                            et_Country.setText("");
                        }
                    }
                });
            }
        });
    }

    //获取区县
    public void getCountry(final EditText editText) {

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_Country = editText;
                DataBaseUtil dataBaseUtil = new DataBaseUtil();
                String cityId=null;
                // Until a City row has been clicked, et_City is null and the click does nothing
                // more, although et_Country has already been set.
                if (et_City == null){
                    return;
                }
                // The city's id is looked up in the local database by the text currently in the
                // city box.
                cityId = dataBaseUtil.getRegionIdByName(et_City.getText().toString());
                dataBaseUtil.close();

                searchCountry(cityId);
                // The network is asked for level "2" regions only when the local database has no
                // counties for this city; the callback queries the database again before showing
                // the list. finalCityId exists because the anonymous callback can only capture an
                // effectively final variable, and cityId is reassigned.
                if (countryList.size() == 0) {
                    activity.showDialog("正在查询...");
                    String finalCityId = cityId;
                    activity.GetRegionById(cityId, "2", new ResultBack() {
                        @Override
                        public void onResultBack(Object result) {
                            activity.dismissDialog();
                            searchCountry(finalCityId);
                            showPopupWindowArea(editText);

                        }
                    });
                } else {
                    showPopupWindowArea(editText);
                }
            }
        });
    }

    /**
     * 设置年份
     */
    public void Annual(EditText editText) {
        // The year is chosen through DateTimeTool's rolling year picker, which writes into the
        // given box.
        dateTimeTool.rollingYear(editText);
    }


    /**
     * 获取地址
     */
    private void getLocation() {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewAddressActivity.class);
        // Opens WebViewAddressActivity with request code 35.
        startActivityForResult(intent, 35);
    }

    private void searchCountry(String fatherId) {
        countryList.clear();
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        countryList.addAll(dataBaseUtil.getDistrict(fatherId));
        dataBaseUtil.close();
    }

    public void showPopupWindowArea(EditText editText) {

        // The array is one longer than the list; for example, 3 counties give length 4, with
        // "输入其他@" at 0 and the names at 1 to 3.
        TypeArray = new String[countryList.size() + 1];
        TypeArray[0] = "输入其他@";

        for (int i = 0; i < countryList.size(); i++) {
            TypeArray[i + 1] = countryList.get(i).cityName;
        }
        alertDialogUtil.showCropVarietiesDialogs(editText, "选择区县", TypeArray, null);
    }

    public void showPopupWindow(EditText editText) {
        TypeArray = new String[list.size() + 1];
        TypeArray[0] = "输入其他@";
        for (int i = 0; i < list.size(); i++) {
            TypeArray[i + 1] = list.get(i).cityName;
        }
        alertDialogUtil.showCropVarietiesDialogs(editText, "选择市区", TypeArray, null);
    }

    /**
     * 查询市区列表
     */
    private void search() {
        list.clear();
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        // An empty parent id asks getDistrict for the top, city level.
        list.addAll(dataBaseUtil.getDistrict(""));
        dataBaseUtil.close();
    }

    /**
     * 设置自定义控件类型
     *
     * @param index 第几个控件
     */
    private void setEditTextInputType(final int index) {
        // Type strings not listed in the switch leave the layout's default input type unchanged.
        String inputType = data.listEntity.get(index).type;
        switch (inputType) {
            case "Int32":
                viewList.get(index).editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "Double":
                viewList.get(index).editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            case "signDouble":
                viewList.get(index).editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                break;
            case "signInt32":
                viewList.get(index).editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                break;
            case "DateTime":
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_date);
                //drawable大小的设置必须要，否则图片无法显示，这个是原始图片的大小值(px)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewList.get(index).editText.setCompoundDrawables(null, null, drawable, null);
                viewList.get(index).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The limit is turned off before each showing, so the picker always opens
                        // without it.
                        dateTimeTool.setLimit(false);
                        dateTimeTool.showDatePickerDialog(viewList.get(index).editText);
                    }
                });
                break;
            case "Boolean":
                // A radioButtonValue of 2 checks "No"; any other value, including 0 or 1, checks
                // "Yes".
                viewList.get(index).radioYes.setChecked(data.listEntity.get(index).radioButtonValue != 2);
                viewList.get(index).radioNo.setChecked(data.listEntity.get(index).radioButtonValue == 2);
                viewList.get(index).radioGroup.setVisibility(View.VISIBLE);
                // Boolean rows show the radio group in place of the text box. bindValue reads
                // the radio choice.
                viewList.get(index).editText.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 修改填报界面数据
     */
    public void setDataAutomatic(Map<String, String> map) {

        // Only rows whose fieldName is one of the six listed keys change. A key missing from the
        // map gives null from map.get, which is passed straight to setText.
        for (ViewEntity viewEntity : viewList) {
            if (viewEntity.fieldEntity.fieldName.equals("StoresName")) {
                viewEntity.editText.setText(map.get("StoresName"));
            } else if (viewEntity.fieldEntity.fieldName.equals("SocialCode")) {
                viewEntity.editText.setText(map.get("SocialCode"));
            } else if (viewEntity.fieldEntity.fieldName.equals("Address")) {
                viewEntity.editText.setText(map.get("Address"));
            } else if (viewEntity.fieldEntity.fieldName.equals("UserName")) {
                viewEntity.editText.setText(map.get("UserName"));
            } else if (viewEntity.fieldEntity.fieldName.equals("City")) {
                viewEntity.editText.setText(map.get("City"));
            } else if (viewEntity.fieldEntity.fieldName.equals("County")) {
                viewEntity.editText.setText(map.get("County"));
            }
        }
        // The success toast is shown once, after every row has been checked.
        activity.dismissDialog();
        activity.makeToast("识别成功，请核实信息是否正确，若有误可手动修改或重新上传较清晰的图片");
    }

    //获取种类
    public void getTypeName(final FieldEntity fieldEntity, final EditText editText) {
        activity.showDialog("正在加载...");
        List<WebParam> listData = new ArrayList<WebParam>();
        listData.add(new WebParam("type", fieldEntity.arrayName));

        final WebServiceRequest serviceRequest = new WebServiceRequest();
        // Calls getServiceType with "type" set to the row's arrayName; both callbacks dismiss the
        // loading dialog.
        serviceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getServiceType", listData, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                activity.dismissDialog();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    String str = "";
                    // The Name values are joined with commas, the trailing comma is cut, and the
                    // string is split again. For example, [{"Name":"A"},{"Name":"B"}] gives "A,B,"
                    // then "A,B", then {"A","B"}. An empty array makes substring throw, which
                    // lands in the catch and shows the network-error toast.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        str = str + jsonArray.getJSONObject(j).get("Name") + ",";
                    }

                    str = str.substring(0, str.length() - 1);

                    String[] ttt = str.split(",");
                    alertDialogUtil.showDialog(editText, "请选择", ttt);
                } catch (Exception e) {
                    activity.makeToast("网络异常 " + result);
                }

            }

            @Override
            public void webserviceCallFailed(String method, String result) {
                activity.dismissDialog();
                activity.makeToast("网络异常 " + result);
            }
        });
    }

    /**
     * 绑定变量
     */
    public boolean bindValue() {
        Map<String, Object> values = new HashMap<>();
        // The keyboard is hidden before reading the text, so any open input session is closed
        // first.
        hideSoftInput();
        for (int i = 0; i < viewList.size(); i++) {
            String textValue = viewList.get(i).editText.getText().toString().trim();
            data.listEntity.get(i).textValue = textValue;
            // Boolean rows store 2 when "No" is checked and 1 otherwise, matching what
            // setEditTextInputType reads back.
            if (data.listEntity.get(i).type.equals("Boolean")) data.listEntity.get(i).radioButtonValue = viewList.get(i).radioNo.isChecked() ? 2 : 1;
            values.put(data.listEntity.get(i).fieldName, textValue);
        }
        // Always returns true; no row is validated here.
        return true;
    }


    /**
     * 隐藏键盘
     */

    public void hideSoftInput() {
        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hiding needs a window token, which is taken from the focused view; with nothing focused,
        // nothing is done.
        if (activity.getCurrentFocus() != null) {
            inputmanger.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
