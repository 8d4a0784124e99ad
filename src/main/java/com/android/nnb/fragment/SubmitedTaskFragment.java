/*
 * Shows the current user's disease and pest reports in a RecyclerView, fetched for a date range by
 * a POST through AsyncHttpClientUtil. When the view is created it queries the last seven days,
 * from seven days before today through today in yyyy-MM-dd form. The start and end fields open
 * date pickers, and cha_xun queries the chosen range after checking that the start is not after
 * the end. setActivity must run before onCreateView, because the date tool, the adapter, the
 * dialog and the toasts all use that activity. The host can call search() to reload the default
 * seven-day window.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.nnb.Activity.PestsHistoricalActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.BingChongShangBaoAdapter;
import com.android.nnb.entity.BingchongShangbao;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.xml.ReadXMLOpt;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitedTaskFragment extends Fragment implements View.OnClickListener {

    RecyclerView recyclerView;

    private List<BingchongShangbao> list = new ArrayList<>();
    private BingChongShangBaoAdapter adapter;
    private LinearLayout rl_date;
    private TextView tv_date;
    private PopupWindow mPopWindow;
    private TextView btn_search;
    private DateTimeTool dateTimeTool;
    private String tabClass;
    Unbinder unbinder;
    @BindView(R.id.pop_view)
    View popView;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.cha_xun)
    TextView chaXun;

    private ReadXMLOpt readXMLOpt;
    private boolean refreshed = false;

    private PestsHistoricalActivity activity;

    /**
     * Also builds ReadXMLOpt and reads the "tabClass" extra from the activity's intent, so the
     * activity's intent must already be available.
     */
    public void setActivity(PestsHistoricalActivity activity) {
        this.activity = activity;
        readXMLOpt = new ReadXMLOpt(activity);
        tabClass = activity.getIntent().getStringExtra("tabClass");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submited_task, container, false);
        // initView runs before ButterKnife.bind, so it finds startTime and endTime itself; bind
        // then assigns the same views again, plus popView and chaXun, and wires onClick to the
        // three ids.
        initView(view);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /*按日期调用WS：

      方法名：getReportOfDiseasesAndPests*/
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        dateTimeTool = new DateTimeTool(activity);
        dateTimeTool.setLimit(true);
        startTime = (TextView) view.findViewById(R.id.start_time);
        endTime = (TextView) view.findViewById(R.id.end_time);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        adapter = new BingChongShangBaoAdapter(activity, list);
        recyclerView.setAdapter(adapter);
        // These fields were computed when the fragment was constructed, so the boxes show that
        // seven-day window.
        startTime.setText(defaultDate);
        endTime.setText(defaultEndDate);
        // The adapter now exists, so search() passes its guard and runs the first query.
        search();
    }

    public void search() {
        // Returns without querying when called before the view and adapter exist.
        if (adapter == null) {
            return;
        }
        list.clear();
        // The range is recomputed from the current date instead of being read from the boxes, so a
        // range chosen with cha_xun is not reused here.
        GetRecordUser(getOldDate(-7), dfTime.format(new Date()));
    }


    public void GetRecordUser(String defaultDate, String defaultEndDate) {
        // Both callbacks below dismiss this dialog.
        activity.showDialog("正在查询...");
        String methodName = "/ReportOfDiseasesAndPests/reportedData/getReportOfDiseasesAndPests";
        RequestParams params = new RequestParams();
        params.put("userId", SharedPreUtil.read("userId"));
        // The start date is sent under the key "starTime" and the end date under "endTime", both
        // as yyyy-MM-dd strings.
        params.put("starTime", defaultDate);
        params.put("endTime", defaultEndDate);
        AsyncHttpClientUtil.post(methodName, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                //启用Gson解析
                try {
                    // If "Data" is missing or is not a JSON array, the exception skips
                    // list.clear(), so earlier rows stay; search() cleared them already, but the
                    // cha_xun path did not.
                    String data = response.getString("Data");
                    JSONArray array = new JSONArray(data);
                    Gson gson = new Gson();
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        BingchongShangbao ds = gson.fromJson(array.getJSONObject(i).toString(),
                                BingchongShangbao.class);
                        list.add(ds);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing threw.
                activity.dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                activity.dismissDialog();
                activity.makeToast("查询失败！");
            }
        });
    }

    public void getUploadRecord() {
    }

    /**
     * Must stay declared above defaultEndDate, because instance initializers run in textual order
     * and defaultEndDate calls dfTime.
     */
    SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Computed once, when the fragment is constructed; cha_xun overwrites it with the chosen start
     * date.
     */
    private String defaultDate = getOldDate(-7);
    private String defaultEndDate = dfTime.format(new Date());

    //get过去第几天的日期
    public static String getOldDate(int distanceDay) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        // Calendar is lenient by default, so a day before the 1st rolls back into the previous
        // month; on the 3rd, -7 gives the matching day near the end of the prior month.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            // Formatting and parsing again yields the date at midnight, and it is then formatted
            // as yyyy-MM-dd.
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (Exception e) {

        }
        return dft.format(endDate);
    }

    @Override
    @OnClick({R.id.start_time, R.id.end_time, R.id.cha_xun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_time:
                dateTimeTool.showDatePickerDialogPests(startTime);
                break;
            case R.id.end_time:
                dateTimeTool.showDatePickerDialogPests(endTime);
                break;
            case R.id.cha_xun:
                try {
                    // Parses with the host's dfDate. A start after the end shows a toast and
                    // stops, while a parse error is only printed and the query still runs with the
                    // raw text.
                    if (activity.dfDate.parse(startTime.getText().toString()).after(activity.dfDate.parse(endTime.getText().toString()))) {
                        activity.makeToastLong("开始日期不能大于结束日期");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stores the chosen range in the fields before querying it.
                defaultEndDate = endTime.getText().toString();
                defaultDate = startTime.getText().toString();
                startTime.setText(defaultDate);
                endTime.setText(defaultEndDate);
                GetRecordUser(defaultDate, defaultEndDate);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
    }
}
