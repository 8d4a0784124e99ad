/*
 * Keeps a start and an end year, both set to the current year at creation, and loads the list at
 * once. Tapping a year field hands it to DateTimeTool to change; the search button reloads only
 * when start is not after end. Each load shows the loading dialog, sends both year texts and the
 * stored userId, and rewrites the list the adapter shares, with the no-data text shown when the
 * list ends empty.
 */
package com.android.nnb.Activity.vegetables;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.CultivatedListAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.SubTabEntity;
import com.android.nnb.net.RetrofitClient;
import com.android.nnb.net.RxScheduler;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 蔬菜统计: the 园艺 report forms open to the user for a range of years
 * (appbb/tbVegetablesReport/findVegetablesReportList); a row opens the form in
 * CultivatedDetailsActivity, and a saved report (RESULT_OK) reloads the list.
 */
public class CultivatedHistoricalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is a public request code. Only a result carrying this code together with RESULT_OK
     * triggers a reload in onActivityResult.
     */
    public final int upDataCode = 1001;
    private TextView tvStartYear;
    private TextView tvLastYear;
    private TextView tvNodata;
    private DateTimeTool dateTimeTool;
    /**
     * The adapter holds this same list instance. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged is enough for the adapter to see the change.
     */
    private List<String> list = new ArrayList<>();
    private CultivatedListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cultivated_historical);
        initTileView("蔬菜统计");
        dateTimeTool = new DateTimeTool(this);
        tvStartYear = (TextView) findViewById(R.id.tv_start_year);
        tvLastYear = (TextView) findViewById(R.id.tv_last_year);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        // Both fields start at the current year, so the first search covers just that one year.
        String year = DateTimeTool.year.format(new Date());
        tvStartYear.setText(year);
        tvLastYear.setText(year);
        tvStartYear.setOnClickListener(this);
        tvLastYear.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CultivatedListAdapter(this, list);
        recyclerView.setAdapter(adapter);
        search();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_year:
                dateTimeTool.rollingYear(tvStartYear);
                break;
            case R.id.tv_last_year:
                dateTimeTool.rollingYear(tvLastYear);
                break;
            case R.id.tv_search:
                // Years compare as numbers through convertDouble, and unparsable text counts as 0.
                // For example, start 2023 and end 2021 gives 2023 > 2021, so a toast shows and no
                // request is sent. Equal years pass.
                if (convertDouble(tvStartYear.getText().toString()) > convertDouble(tvLastYear.getText().toString())) {
                    makeToast("开始年份不能大于结束年份");
                    return;
                }
                search();
                break;
        }
    }

    @SuppressLint("AutoDispose")
    private void search() {
        showDialog("正在加载...");
        RetrofitClient.getInstance().getApi().findVegetablesReportList(tvStartYear.getText().toString(),
                tvLastYear.getText().toString(), SharedPreUtil.read("userId")).compose(RxScheduler.Obs_io_main())
                .subscribe(new Observer<SubTabEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SubTabEntity subTabEntity) {
                        dismissDialog();
                        // The list is cleared before the code is checked, so a failed reply also
                        // empties it and shows the no-data text.
                        list.clear();
                        // "0" marks success. A Map entry contributes its "name" value, and any
                        // other entry contributes its String.valueOf. For example, {"name":"A"}
                        // gives "A", while a Map without "name" gives "null".
                        if ("0".equals(subTabEntity.code) && subTabEntity.data != null) {
                            for (Object o : subTabEntity.data) {
                                list.add(o instanceof Map ? String.valueOf(((Map) o).get("name")) : String.valueOf(o));
                            }
                        } else {
                            makeToast("加载失败");
                        }
                        adapter.notifyDataSetChanged();
                        // The no-data text is toggled after every successful reply, whether the
                        // list came out full or empty.
                        tvNodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissDialog();
                        // On a network error the list and the no-data text keep their previous
                        // state.
                        makeToast("网络错误");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == upDataCode && resultCode == Activity.RESULT_OK) {
            search();
        }
    }
}
