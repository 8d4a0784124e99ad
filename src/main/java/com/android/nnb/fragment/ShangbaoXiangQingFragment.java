/*
 * Shows a report-statistics list for a date range and table name taken from the host activity,
 * fetched with an HTTP POST and filled into a RecyclerView. setActivity copies the activity's
 * startTime, endTime and tableName plus the intent's "tabClass" extra. It has to run before the
 * view is created, because initView builds the adapter and date tool from those values and then
 * calls search. search clears the rows and calls GetRecordUser, whose handler appends the parsed
 * rows and closes the activity's progress dialog.
 */
package com.android.nnb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.ShangbaoXiangQingActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.ShangBaoTongJiXiangQingAdapter;
import com.android.nnb.entity.ShangbaoTongJi;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.xml.ReadXMLOpt;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangbaoXiangQingFragment extends Fragment {
    private ShangbaoXiangQingActivity activity;

    public void setActivity(ShangbaoXiangQingActivity activity) {
        this.activity = activity;
        // The XML reader is created from the activity here, so it exists only after setActivity
        // has been called.
        readXMLOpt = new ReadXMLOpt(activity);
        tabClass = activity.getIntent().getStringExtra("tabClass");
        startTime = activity.startTime;
        endTime = activity.endTime;
        tableName = activity.tableName;
    }

    private String tabClass;//tab类型
    RecyclerView recyclerView;
    Unbinder unbinder;
    private TextView btn_search;
    private TextView tv_date;
    public EditText et_date;
    public EditText et_date_end;
    public String startTime;
    public String endTime;
    private ReadXMLOpt readXMLOpt;
    private ShangBaoTongJiXiangQingAdapter adapter;
    private List<ShangbaoTongJi> list = new ArrayList<>();
    public String tableName;
    private boolean refreshed = false;
    private PopupWindow mPopWindow;
    private LinearLayout rl_date;
    private DateTimeTool dateTimeTool;

    public ShangbaoXiangQingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tongji_xiangqing, container, false);
        initView(view);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * The list view is found with findViewById, and ButterKnife.bind runs only after this method
     * returns.
     */
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        dateTimeTool = new DateTimeTool(activity);
        dateTimeTool.setLimit(true);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        adapter = new ShangBaoTongJiXiangQingAdapter(activity, list, startTime, endTime);
        recyclerView.setAdapter(adapter);
        search();
    }

    public void search() {
        // Before onCreateView has built the adapter there is no list to fill, so a call from the
        // activity at that point is ignored.
        if (adapter == null) {
            return;
        }
        // The rows are cleared here and not in GetRecordUser, so a direct call to GetRecordUser
        // appends to the existing rows.
        list.clear();
        GetRecordUser(startTime, endTime, tableName);
    }

    public void GetRecordUser(String starTime, String endTime, String tableName) {
        // The dialog shown here is closed in both callbacks, including after a JSONException on
        // success.
        activity.showDialog("正在查询...");
        RequestParams params = new RequestParams();
        params.put("starTime", starTime);
        params.put("endTime", endTime);
        params.put("tableName", tableName);
        AsyncHttpClientUtil.post("/ReportOfDiseasesAndPests/reportedData/getReportStatistics", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The "Data" member is read as a string and parsed again as a JSON array of
                    // ShangbaoTongJi objects. A missing member or a non-array value throws
                    // JSONException, which keeps any rows already added and skips the adapter
                    // refresh.
                    String jsonArray = response.getString("Data");
                    JSONArray array = new JSONArray(jsonArray);
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        ShangbaoTongJi entity = gson.fromJson(array.getJSONObject(i).toString(), ShangbaoTongJi.class);
                        list.add(entity);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                activity.dismissDialog();
                // Failure closes the dialog and shows a toast, and no rows are added.
                activity.makeToast("查询失败！");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void getUploadRecord() {
    }
}
