/*
 * Shows the pest-reporting menu and fetches the list of report tables from the GetPestsList web
 * service. It sorts each table into one of three lists by keywords in its TableName and caches all
 * of them in the local database. When the request fails, or the lists are still empty after a
 * reply, searchTab reloads the lists from that cache. The three list fields are shared by the web
 * callback, searchTab and the click handlers, so a tap before the reply arrives passes whatever
 * the lists hold at that moment.
 */
package com.android.nnb.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Pests;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PestsReportActivity extends BaseActivity implements View.OnClickListener {
    Dialog myDialog;
    /**
     * Holds the tables whose names match neither the pattern-report nor the weekly-report
     * keywords, that is types 1 and 2; every crop entry in onClick passes this list.
     */
    private List<Pests> PestsSecList = new ArrayList<>(); //病虫上报
    private List<Pests> MS_PestsSecList = new ArrayList<>(); //模式报表
    private List<Pests> ZB_PestsSecList = new ArrayList<>(); //周报表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_tab_list);
        initView();
        getPestsReport();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initTileView("病虫上报");
        findViewById(R.id.ll_1).setOnClickListener(this);
        findViewById(R.id.ll_2).setOnClickListener(this);
        findViewById(R.id.ll_3).setOnClickListener(this);
        findViewById(R.id.ll_4).setOnClickListener(this);
        findViewById(R.id.ll_5).setOnClickListener(this);
        findViewById(R.id.ll_6).setOnClickListener(this);
        findViewById(R.id.ll_7).setOnClickListener(this);
        findViewById(R.id.ll_8).setOnClickListener(this);
        findViewById(R.id.ll_9).setOnClickListener(this);
        findViewById(R.id.ll_10).setOnClickListener(this);
        // The statistics entry ll_10 is hidden only when both saved city and country values are
        // non-empty, and stays visible if either is empty. SharedPreUtil.read must not return null
        // here, since equals is called on its result.
        if (!SharedPreUtil.read("city").equals("") && !SharedPreUtil.read("country").equals("")) {
            findViewById(R.id.ll_10).setVisibility(View.GONE);
        }



    }

    /**
     * 获取上报列表
     */
    public void getPestsReport() {
        ArrayList<WebParam> paramArrayList = new ArrayList<>();
        // Sends no parameters. Both callbacks end in searchTab, so the lists are filled from the
        // network or, failing that, from the database cache.
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetPestsList", paramArrayList, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        try {
                            dismissDialog();
                            MS_PestsSecList.clear();
                            ZB_PestsSecList.clear();
                            JSONObject backJson = new JSONObject(result);
                            Gson gson = new Gson();
                            // Expects a JSON object whose Sec array holds one table object per
                            // element. A missing key or malformed text throws; the exception is
                            // caught below, and the lists keep whatever was parsed before it.
                            JSONArray sectionJsonArray = backJson.getJSONArray("Sec");
                            for (int i = 0; i < sectionJsonArray.length(); i++) {
                                Pests sect1 = gson.fromJson(sectionJsonArray.getJSONObject(i).toString(), Pests.class);
                                String name = sect1.TableName;
                                // Keyword checks run in order, the first match wins, and type 1 is
                                // the default when nothing matches. For example, a name that
                                // contains 周报表 and none of the earlier keywords gets type 4 and
                                // goes to ZB_PestsSecList. A name containing both 调查表 and 模式报表
                                // stays type 1.
                                int type = 1;
                                if (name.contains("调查表") || name.contains("调查记载表")) {
                                    type = 1;
                                } else if (name.contains("普查表") || name.contains("普查记载表")) {
                                    type = 2;
                                } else if (name.contains("模式报表")) {
                                    type = 3;
                                } else if (name.contains("周报表")) {
                                    type = 4;
                                }
                                sect1.TypeTble = type;
                                // Types 1 and 2 share PestsSecList; only types 3 and 4 get their
                                // own lists.
                                if (sect1.TypeTble == 3) {
                                    MS_PestsSecList.add(sect1);
                                } else if (sect1.TypeTble == 4) {
                                    ZB_PestsSecList.add(sect1);
                                } else {
                                    PestsSecList.add(sect1);
                                }
                            }

                            DataBaseUtil databaseUtil = new DataBaseUtil();
                            // The cached tables are wiped only when at least one table was parsed,
                            // so an empty Sec array keeps the old cache for searchTab to read
                            // back.
                            if ((MS_PestsSecList.size() > 0) || (ZB_PestsSecList.size() > 0) || (PestsSecList.size() > 0))
                                databaseUtil.clearTabList();
                            databaseUtil.insertTabList(MS_PestsSecList);
                            databaseUtil.insertTabList(ZB_PestsSecList);
                            databaseUtil.insertTabList(PestsSecList);
                            databaseUtil.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block even when parsing threw, so an exception still
                        // falls back to the cache if no table had been parsed.
                        searchTab();
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        searchTab();
                    }

                });
    }

    /**
     * 如果数据为空从数据库里面查询
     */
    private void searchTab() {
        // Reloads only when all three lists are empty; if any list has entries, nothing is read.
        // The lists are replaced rather than appended to, with the rows returned for the queries
        // "3", "4" and the empty string.
        if ((MS_PestsSecList.size() + ZB_PestsSecList.size() + PestsSecList.size()) == 0) {
            DataBaseUtil databaseUtil = new DataBaseUtil();
            MS_PestsSecList = databaseUtil.queryTabList("3");
            ZB_PestsSecList = databaseUtil.queryTabList("4");
            PestsSecList = databaseUtil.queryTabList("");
            databaseUtil.close();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each crop entry sends the same full PestsSecList to TaskTabListActivity and differs only
        // in the TableName extra. The cast to Serializable requires the list object to be
        // serializable at runtime, which holds for ArrayList.
        switch (v.getId()) {
            case R.id.ll_1://马铃薯
                intent.setClass(this, TaskTabListActivity.class);
                intent.putExtra("TableName", "马铃薯");
                intent.putExtra("tablist", (Serializable) PestsSecList);
                startActivity(intent);
                break;
            case R.id.ll_2://小麦
                intent.setClass(this, TaskTabListActivity.class);
                intent.putExtra("TableName", "小麦");
                intent.putExtra("tablist", (Serializable) PestsSecList);
                startActivity(intent);
                break;
            case R.id.ll_3://玉米
                intent.setClass(this, TaskTabListActivity.class);
                intent.putExtra("TableName", "玉米");
                intent.putExtra("tablist", (Serializable) PestsSecList);
                startActivity(intent);
                break;
            case R.id.ll_4://蔬菜
                intent.setClass(this, TaskTabListActivity.class);
                intent.putExtra("TableName", "蔬菜");
                intent.putExtra("tablist", (Serializable) PestsSecList);
                startActivity(intent);
                break;
            case R.id.ll_5://水稻
                intent.setClass(this, TaskTabListActivity.class);
                intent.putExtra("TableName", "水稻");
                intent.putExtra("tablist", (Serializable) PestsSecList);
                startActivity(intent);
                break;
            // The history and statistics entries open their screens without extras.
            case R.id.ll_6://  历史记录
                intent.setClass(this, PestsHistoricalActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_7://诱捕
                intent.setClass(this, TaskTabListActivity.class);
                intent.putExtra("TableName", "诱捕");
                intent.putExtra("tablist", (Serializable) PestsSecList);
                startActivity(intent);
                break;
            case R.id.ll_8://模式报表/周报表
                select();
                break;
            case R.id.ll_9://鼠害
                intent.setClass(this, TaskTabListActivity.class);
                intent.putExtra("TableName", "鼠害");
                intent.putExtra("tablist", (Serializable) PestsSecList);
                startActivity(intent);
                break;

            case R.id.ll_10:
                intent.setClass(this, ReportStatisticsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 显示模式报表和周报表选择弹窗
     */
    public void select() {
        // Inflates a new dialog view on each call and stores the dialog in myDialog, so the two
        // button listeners can close it after starting the chosen screen.
        View view = LayoutInflater.from(this).
                inflate(R.layout.view_select_dialog_pests, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        myDialog = builder.create();
        myDialog.show();
        // 模式报表
        view.findViewById(R.id.tv_camera)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(PestsReportActivity.this, TaskTabListOtherActivity.class);
                        intent.putExtra("title", "模式报表");
                        // Uses the title extra instead of TableName and passes the pattern-report
                        // list; the weekly button below does the same with ZB_PestsSecList.
                        intent.putExtra("tablist", (Serializable) MS_PestsSecList);
                        startActivity(intent);
                        myDialog.dismiss();
                    }
                });
        //周报表
        view.findViewById(R.id.tv_photo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(PestsReportActivity.this, TaskTabListOtherActivity.class);
                        intent.putExtra("title", "周报表");
                        intent.putExtra("tablist", (Serializable) ZB_PestsSecList);
                        startActivity(intent);
                        myDialog.dismiss();
                    }
                });
    }
}
