/*
 * Lists records fetched by posting a start and end date to the server and shows them through a
 * RecyclerView adapter that shares one list with the fragment. setActivity must run before the
 * view is created, because initView and every request use the host activity. onCreateView fills
 * the two date views with defaults (seven days ago and today) and runs a first query at once.
 * Tapping either date opens a picker, and the query button checks the date order before querying
 * again. Both paths go through GetRecordUser, whose callback refills the shared list in place and
 * notifies the adapter.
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

import com.android.nnb.Activity.ReportStatisticsActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.ShangBaoTongJiAdapter;
import com.android.nnb.entity.BingchongShangbao;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.DateTimeTool;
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

public class SubmitedTaskFragmentTwo extends Fragment implements View.OnClickListener {

    /**
     * Host set through setActivity; the date tool, the adapter, the progress dialog and the toasts
     * all come from it, so it must be set before onCreateView.
     */
    private ReportStatisticsActivity activity;
    private ShangBaoTongJiAdapter adapter;
    private TextView btn_search;
    private LinearLayout rl_date;
    private TextView tv_date;
    private DateTimeTool dateTimeTool;
    public EditText et_date;
    public EditText et_date_end;
    private boolean refreshed = false;//是否刷新
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.cha_xun)
    TextView chaXun;
    @BindView(R.id.pop_view)
    View popView;

    private PopupWindow mPopWindow;
    RecyclerView recyclerView;
    Unbinder unbinder;
    private String tabClass;//哪个页面来的
    private ReadXMLOpt readXMLOpt;

    /**
     * The adapter holds this same instance, so it is cleared and refilled in place and never
     * replaced; a new list would leave the adapter showing the old rows.
     */
    private List<BingchongShangbao> list = new ArrayList<BingchongShangbao>();// 总的列表
    /**
     * Declared before the default dates because field initializers run top to bottom, and
     * defaultEndDate formats with it.
     */
    SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd");
    private String defaultDate = getOldDate(-7);
    private String defaultEndDate = dfTime.format(new java.util.Date());


    /**
     * Besides keeping the activity, it builds the XML reader and reads the "tabClass" extra from
     * the activity's launch intent.
     */
    public void setActivity(ReportStatisticsActivity activity) {
        this.activity = activity;
        readXMLOpt = new ReadXMLOpt(activity);
        tabClass = activity.getIntent().getStringExtra("tabClass");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // initView runs before bind and assigns startTime and endTime itself with findViewById;
        // bind then sets the same fields again from the same root, attaches the click listeners
        // and supplies the unbinder that onDestroyView needs.
        View view = inflater.inflate(R.layout.fragment_submited_two_task, container, false);
        initView(view);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        dateTimeTool = new DateTimeTool(activity);
        dateTimeTool.setLimit(true);

        startTime = (TextView) view.findViewById(R.id.start_time);
        endTime = (TextView) view.findViewById(R.id.end_time);
        tv_date = (TextView) view.findViewById(R.id.tv_date);

        startTime.setText(defaultDate);
        endTime.setText(defaultEndDate);

        // The adapter also receives the two date views along with the list.
        adapter = new ShangBaoTongJiAdapter(activity, list, startTime, endTime);
        recyclerView.setAdapter(adapter);

        search();
    }

    /**
     * 按条件查询
     */
    public void search() {
        // adapter is null until initView has run, so an earlier call does nothing.
        if (adapter == null) {
            return;
        }
        list.clear();

        // The dates typed into the views are ignored here; this query always covers seven days ago
        // through today.
        GetRecordUser(getOldDate(-7), dfTime.format(new java.util.Date()));

    }

    public void GetRecordUser(String starTime, String endTime) {
        activity.showDialog("正在查询...");
        RequestParams params = new RequestParams();
        params.put("starTime", starTime);
        params.put("endTime", endTime);
        AsyncHttpClientUtil.post("/ReportOfDiseasesAndPests/reportedData/getReportOfDiseasesAndPests", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    list.clear();
                    // "Data" holds the array as a string, so it is parsed a second time into a
                    // JSONArray, and Gson maps each element to one row.
                    String Data = response.getString("Data");
                    JSONArray array = new JSONArray(Data);
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        BingchongShangbao obj = gson.fromJson(array.getJSONObject(i).toString(), BingchongShangbao.class);
                        list.add(obj);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter refresh and the dialog dismissal also run after a JSONException, so
                // any rows parsed before the failure are shown.
                adapter.notifyDataSetChanged();
                activity.dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The list is left untouched, so the previous results stay on screen.
                activity.dismissDialog();
                activity.makeToast("查询失败！");
            }
        });
    }

    /**
     * Shifts today's day of month by distanceDay, and the lenient Calendar rolls the value over
     * month ends. Suppose today is day 3 and the previous month has 28 days: with -7, DATE becomes
     * -4, which resolves to day 24 of the previous month.
     */
    public static String getOldDate(int distanceDay) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            // Formatting and then parsing drops the time of day; the result is formatted again as
            // yyyy-MM-dd.
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (Exception e) {
        }

        String date1 = dft.format(endDate);
        return date1;
    }

    public void getUploadRecord() {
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
                    // The comparison uses the activity's dfDate. If either text fails to parse,
                    // the exception is only printed and the query still goes ahead. Equal dates
                    // pass, because after is strict.
                    Date firstDate = activity.dfDate.parse(startTime.getText().toString());
                    Date secondDate = activity.dfDate.parse(endTime.getText().toString());
                    if (firstDate.after(secondDate)) {
                        activity.makeToastLong("开始日期不能大于结束日期");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The entered dates are kept in the default fields, and the same values are sent
                // to the server.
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
        // unbind nulls the bound view fields and removes their listeners; a second call throws.
        unbinder.unbind();
    }
}
