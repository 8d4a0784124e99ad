/*
 * Lists the user's farm fields for one chosen year, and lets the user add a field on a map or,
 * when not logged in, go to login. search() posts the user id and the year in defaultEndDate to
 * GetFarmFieldFarmers when nUserType is "1", and to GetFarmField otherwise. A successful reply
 * replaces both the on-screen list and the local database copy of the fields. The year is picked
 * by rolling tv_date, and btn_search applies it by calling search(0) again. A popup with start and
 * end year fields is built lazily by showPopupWindow() and shares this fragment's click handler.
 */
package com.android.nnb.Activity.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.nnb.Activity.FarmingMapActivity;
import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.FarmingAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Farming;
import com.android.nnb.fragment.BaseFragment;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description:田块列表
 */
public class FarmingFragment extends BaseFragment implements View.OnClickListener {
    private MainActivity activity;
    private View mRootView;
    /**
     * addFarming is the request code used when the map screen is opened to add a field.
     */
    public static final int updateFarming = 2001, addFarming = 2002;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefresh;
    Unbinder unbinder;
    Unbinder unbinder1;
    /**
     * Formats only the four-digit year, so every date string in this class is a year, such as the
     * value sent as startTime.
     */
    private SimpleDateFormat dfTime = new SimpleDateFormat("yyyy");
    private TextView tv_date;
    private LinearLayout rl_date;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private FarmingAdapter farmingAdapter;
    private List<Farming> farmingList = new ArrayList<>();
    public EditText et_date;//起始时间
    public EditText et_date_end;//结束时间
    private PopupWindow mPopWindow;
    private View popView;
    /**
     * Both defaults are computed when the fragment is constructed; defaultEndDate uses dfTime,
     * which works only because dfTime is declared above it. defaultDate is the previous year and
     * defaultEndDate is the current year.
     */
    private String defaultDate = getOldDate(-1), defaultEndDate = dfTime.format(new Date());
    private DateTimeTool dateTimeTool;
    private String userId = "", isLogin = "";
    /**
     * Public flag, cleared at the start of every search(); when true it makes refresh() reload
     * even without a change in login state.
     */
    public boolean refresh = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_farming, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        mRootView = rootView;
        initView();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void viewLoad() {
        // The first load passes flag 0, so the spinner is shown.
        search(0);
    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }

    public void refresh() {
        // A reload happens only when the stored login flag or user id differs from the last cached
        // values, or when refresh is set.
        if (!SharedPreUtil.read("logined").equals(isLogin) || !SharedPreUtil.read("userId").equals(userId) || refresh) {
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            search(0);
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        dateTimeTool = new DateTimeTool(activity);
        dateTimeTool.setLimit(true);
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        tvNodata.setText("无田块信息,可圈地添加");
        tv_date = (TextView) mRootView.findViewById(R.id.tv_date);
        rl_date = (LinearLayout) mRootView.findViewById(R.id.rl_date);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
        mRootView.findViewById(R.id.ll_add_map).setOnClickListener(this);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_farming);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        farmingAdapter = new FarmingAdapter(activity, farmingList);
        recyclerView.setAdapter(farmingAdapter);
        rl_date.setOnClickListener(this);
        tv_date.setText(defaultEndDate);
        mRefresh.setLoadMore(false);
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A visitor who is not logged in has nothing to fetch, so the pull indicator is
                // just closed.
                if (!SharedPreUtil.read("logined").equals("1")) {
                    mRefresh.finishRefresh();
                } else {
                    search(1);

                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });
    }

    /**
     * Removes the row from the displayed list only; the local database rows are not changed here.
     */
    public void delete(int index) {
        farmingList.remove(index);
        farmingAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the row at an adapter position with the edited field; the database is not updated
     * here.
     */
    public void updtaeData(Farming farming, int index) {
        farmingList.set(index, farming);
        farmingAdapter.notifyDataSetChanged();
    }

    /**
     * 查询方法
     *
     * @param flag 0:回到该页面初始化数据调用本方法   1:下啦刷新调用本方法
     */
    public void search(final int flag) {
        refresh = false;
        // When not logged in, the list is emptied and the method returns before the no-data view,
        // the spinner or the pull indicator is touched.
        if (!SharedPreUtil.read("logined").equals("1")) {    // 没登录
            farmingList.clear();
            farmingAdapter.notifyDataSetChanged();
            return;
        }
        llNodata.setVisibility(View.GONE);
        // Only flag 0 shows the spinner; a pull refresh (flag 1) relies on the refresh layout's
        // own indicator.
        if (flag == 0) progressBar.setVisibility(View.VISIBLE);
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        // The parameter is named startTime, but it carries the selected year, which is the value
        // in defaultEndDate.
        params.add(new WebParam("startTime", defaultEndDate));
        String method = "";
        // Users whose nUserType is "1" are served by a different service method; both methods take
        // the same parameters.
        if (SharedPreUtil.read("nUserType").equals("1")) {
            method = "GetFarmFieldFarmers";
        } else {
            method = "GetFarmField";
        }
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, method, params,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        progressBar.setVisibility(View.GONE);
                        farmingList.clear();
                        DataBaseUtil dataBaseUtil = new DataBaseUtil();
                        try {
                            Gson gson = new Gson();
                            JSONArray array = new JSONArray(result);
                            // The database table is cleared only when the reply has at least one
                            // row, so an empty reply empties the screen but leaves the stored
                            // fields in place.
                            if (array.length() > 0) {
                                dataBaseUtil.clearFarming();
                                farmingList.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                // 存入数据库
                                Farming farming = gson.fromJson(array.getJSONObject(i).toString(), Farming.class);
                                farmingList.add(farming);
                                dataBaseUtil.insertFarming(farming);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The database helper is closed even after a JSON error; in that case the
                        // list and the table keep only the rows parsed before the error.
                        dataBaseUtil.close();
                        farmingAdapter.notifyDataSetChanged();
                        // After onDestroyView() unbinds ButterKnife, these bound views are null,
                        // so a late reply stops here and leaves the view alone.
                        if (mRefresh == null || llNodata == null) {
                            return;
                        }
                        // The no-data hint is shown only when the reply produced no rows.
                        if (farmingList.size() > 0) {
                            llNodata.setVisibility(View.GONE);
                        } else {
                            llNodata.setVisibility(View.VISIBLE);
                        }
                        mRefresh.finishRefresh();
                    }

                    @Override
                    public void webserviceCallFailed(String method, String e) {
                        // Closes both the spinner and the pull indicator; mRefresh is checked
                        // because it may already be unbound.
                        progressBar.setVisibility(View.GONE);
                        if (mRefresh != null) {
                            mRefresh.finishRefresh();
                        }
                        activity.makeToastLongFailure("加载失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_map:
                // Adding a field needs a login, so a visitor is sent to LoginActivity with the
                // shared login request code.
                if (!SharedPreUtil.read("logined").equals("1")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, BaseActivity.loginCode);
                    return;
                }
                activity.startActivityForResult(new Intent(activity, FarmingMapActivity.class), addFarming);
                break;
            case R.id.rl_date:
                // Each of the three date controls lets dateTimeTool roll a year into its own text
                // field; tv_date takes effect only after btn_search.
                dateTimeTool.rollingYear(tv_date);
                break;
            case R.id.et_date:
                dateTimeTool.rollingYear(et_date);
                break;
            case R.id.et_date_end:
                dateTimeTool.rollingYear(et_date_end);
                break;
            case R.id.rl_pop_view:
                mPopWindow.dismiss();
                break;
        }
    }

    @OnClick(R.id.btn_search)
    public void onClick() {
        startScreening();
    }

    /**
     * 开始筛选
     */
    private void startScreening() {
        // Copies the year shown in tv_date into defaultEndDate, which search() then sends as
        // startTime.
        defaultEndDate = tv_date.getText().toString();
        tv_date.setText(defaultEndDate);
        search(0);
    }

    /**
     * 返回当前年份加上指定年数后的年份，如-1为前一年
     */
    public static String getOldDate(int num) {
        //使用默认时区和语言环境获得一个日历
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        // Calendar.add shifts the current date by num years, and only the year is formatted; for
        // example, num -1 gives the previous year's four digits.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, num);
        String date = format.format(calendar.getTime());
        return date;
    }

    /**
     * 提供一个显示PopupWindow的方法
     */
    public void showPopupWindow() {
        // The popup and its anchor view are created once and reused on later calls.
        if (mPopWindow == null) {
            popView = activity.findViewById(R.id.pop_view);
            //1、加载布局
            View view = View.inflate(activity, R.layout.view_popup_window_tab_total, null);
            //2、实例化PopupWindow
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPopupWindow(view);
        }
        // Refills both fields from the current defaults on every show, so unsaved edits from an
        // earlier showing are dropped.
        et_date.setText(defaultDate);
        et_date_end.setText(defaultEndDate);
        //3、显示
        mPopWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        mPopWindow.update();

    }

    private void initPopupWindow(View view) {
        et_date = (EditText) view.findViewById(R.id.et_date);
        et_date_end = (EditText) view.findViewById(R.id.et_date_end);
        // The arrow icon is drawn at half its minimum size and attached to the right side of both
        // date fields.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
        et_date.setCompoundDrawables(null, null, drawable, null);
        et_date_end.setCompoundDrawables(null, null, drawable, null);
        et_date.setOnClickListener(this);
        et_date_end.setOnClickListener(this);
        view.findViewById(R.id.btn_select).setOnClickListener(this);
        view.findViewById(R.id.rl_pop_view).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in createView(), which sets the bound views to null; the web
        // callbacks check for this.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view returned by super.onCreateView a second time and keeps that binding in
        // unbinder1.
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }
}
