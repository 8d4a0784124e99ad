/*
 * Shows one soil monitoring site passed in the Intent under "Soil". It lists the site's non-empty
 * info fields as label rows, and shows a table of readings for a single day. onCreate must call
 * initView first, because it loads soil and sets the date text that addBaseData and getDetail use.
 * getDetail calls the web method "GetSoilDetails" for the day in tvTime and parses the result into
 * mSoilList. updateData then builds the header columns from the first record and gives mSoilList
 * to a new SoilDetailAdapter. Picking a new date in the dialog runs getDetail again.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.adapter.SoilDetailAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Soil;
import com.android.nnb.entity.SoilDetail;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.StatusBarCompat;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoilDetailActivity extends BaseActivity {

    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.image_return)
    ImageView imageReturn;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    private SoilDetailAdapter soilDetailAdapter;
    /**
     * The outer list has one entry per element of the returned array; the inner list holds that
     * element's "xinxi" items in order. Each update builds a new adapter over this same list
     * object.
     */
    public List<List<SoilDetail>> mSoilList = new ArrayList<>();
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private DateTimeTool dateTimeTool;
    /**
     * Stays null until initView reads the Intent extra; addBaseData and getDetail both dereference
     * it, hence the call order in onCreate.
     */
    Soil soil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soil_detail);
        StatusBarCompat.setStatusBar(this);
        ButterKnife.bind(this);
        // Order matters: initView sets soil and tvTime before addBaseData and getDetail read them.
        initView();
        addBaseData();
        getDetail();
    }

    /**
     * 添加基础信息数据
     */
    private void addBaseData() {
        // case_i counts the rows actually added, so only the first row shown has no top padding.
        // Skipped empty values are not counted: for values "", "A", "B", row A gets no padding and
        // row B gets 5px.
        int case_i = 0;
        // Rows appear in the map's iteration order, one inflated label/value pair per non-empty
        // entry.
        for (Map.Entry<String, String> entry : soil.xinxi.entrySet()) {
            String title = entry.getKey();
            String name = entry.getValue();
            if (name.equals("")) {
                continue;
            }
            View view = View.inflate(this, R.layout.view_item_tabrecord, null);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            TextView editText = (TextView) view.findViewById(R.id.edittext);
            // A full-width colon is appended to the label.
            textView.setText(title + "：");
            editText.setText(name);
            if (case_i != 0) {
                view.setPadding(0, 5, 0, 0);
            }
            case_i++;
            llContent.addView(view);

        }
    }

    private void initView() {
        tvTitle2.setText("物联网土壤墒情监测");
        // The inherited dfDate formats today's date into tvTime; getDetail later uses this text as
        // the date part of its time range.
        tvTime.setText(dfDate.format(new Date()));
        soil = (Soil) getIntent().getSerializableExtra("Soil");
    }


    private void getDetail() {
        showDialog("正在加载...");
       List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("id", soil.id));
        params.add(new WebParam("type", soil.type));
        // starttime and endtime span the whole day: a tvTime of D becomes "D 00:00:00" and "D
        // 23:59:59".
        params.add(new WebParam("starttime", tvTime.getText().toString()+ " 00:00:00"));
        params.add(new WebParam("endtime", tvTime.getText().toString()+ " 23:59:59"));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetSoilDetails",
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        // The list is cleared before parsing, so old rows never mix with new ones;
                        // if parsing throws partway, the records added before the error remain.
                        mSoilList.clear();
                        try {
                            // The result is compared with this exact literal. On a match, the
                            // method returns before updateData, so neither the header nor the
                            // adapter is rebuilt on this path.
                            if (result.equals("flase")) {
                                dismissDialog();
                                loadingProgress.setVisibility(View.GONE);
                                makeToast("该时次无数据,请检查设备是否故障");
                                return;
                            }
                            // Expected shape is an array of objects, each with a "xinxi" array
                            // whose items Gson maps one by one to SoilDetail.
                            JSONArray data = new JSONArray(result);
                            Gson gson = new Gson();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dataSon = data.getJSONObject(i);
                                JSONArray jsonArray = dataSon.getJSONArray("xinxi");
                                List<SoilDetail> soilDetails = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject dataSon2 = jsonArray.getJSONObject(j);
                                    soilDetails.add(gson.fromJson(dataSon2.toString(), SoilDetail.class));
                                }
                                mSoilList.add(soilDetails);

                            }


                        } catch (Exception ex) {
                            // Any exception, including malformed JSON, is only printed; control
                            // still falls through to dismiss the dialog and call updateData with
                            // whatever was parsed.
                            ex.printStackTrace();
                        }
                        dismissDialog();
                        loadingProgress.setVisibility(View.GONE);
                        updateData();
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String result) {
                        // The failure path clears the list and calls updateData(), so the table and
                        // header are redrawn empty.
                        mSoilList.clear();
                        loadingProgress.setVisibility(View.GONE);
                        dismissDialog();
                        makeToast("加载失败");
                        updateData();
                    }
                });

    }

    private void updateData() {

        // The header row is rebuilt from scratch on every update, so repeated loads do not stack
        // columns.
        llTitle.removeAllViews();
        if (mSoilList.size() > 0) {

            // Header columns come from the first record only; for example, a first record with 3
            // details yields 4 header views, a leading "序号" column plus one per detail.
            List<SoilDetail> soilDetails = mSoilList.get(0);
            for (int i = 0; i < soilDetails.size(); i++) {
                SoilDetail soilDetail = soilDetails.get(i);

                if (i == 0) {
                    View view = View.inflate(this, R.layout.item_soil_title, null);
                    TextView textWith1 = (TextView) view.findViewById(R.id.text_with1);
                    TextView textWith2 = (TextView) view.findViewById(R.id.text_with2);
                    textWith1.setText("");
                    textWith2.setText("序号");
                    textWith2.setHint("100");
                    llTitle.addView(view);
                }

                View view = View.inflate(this, R.layout.item_soil_title, null);
                TextView textWith1 = (TextView) view.findViewById(R.id.text_with1);
                TextView textWith2 = (TextView) view.findViewById(R.id.text_with2);
                textWith1.setHint(soilDetail.value);
                textWith2.setHint(soilDetail.value);
                setTitle(textWith1, textWith2, soilDetail.key);
                llTitle.addView(view);

            }
        }

        // A new adapter is set even when mSoilList is empty, so the table is redrawn empty in that
        // case.
        soilDetailAdapter = new SoilDetailAdapter(this, mSoilList);
        recyclerView.setAdapter(soilDetailAdapter);

    }

    /**
     * 设置标题数据
     *
     * @param textWith1
     * @param textWith2
     * @param name
     */
    private void setTitle(TextView textWith1, TextView textWith2, String name) {
        // A key split on a newline fills both lines of the header cell. For example, "A\nB" gives
        // "A" above and "B" below, and "A" gives an empty first line with "A" below. With three or
        // more parts, both TextViews are left as they were.
        String[] names = name.split("\n");
        if (names != null) {
            if (names.length == 1) {
                textWith1.setText("");
                textWith2.setText(names[0]);
            } else if (names.length == 2) {
                textWith1.setText(names[0]);
                textWith2.setText(names[1]);
            }

        }
    }

    @OnClick({R.id.image_return, R.id.tv_title2, R.id.tv_time})
    public void onViewClicked(View view) {
        // The tv_title2 case does nothing, so clicks on the title are consumed without effect.
        switch (view.getId()) {
            case R.id.image_return:
                finish();
                break;
            case R.id.tv_title2:
                break;
            case R.id.tv_time:

                // The date tool is created on the first tap and reused after that.
                if (null == dateTimeTool) {
                    dateTimeTool = new DateTimeTool(SoilDetailActivity.this);
                }
                // The picker starts from the date currently shown. Its callback writes the chosen
                // value back to tvTime and reloads data for that day.
                dateTimeTool.showDatePickerDialog(tvTime.getText().toString().trim(), new ResultBack() {
                    @Override
                    public void onResultBack(Object o) {
                        tvTime.setText(o.toString());
                        getDetail();
                    }
                });

                break;
        }
    }
}
