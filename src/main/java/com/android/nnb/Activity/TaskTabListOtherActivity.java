/*
 * Lists the Pests tables passed in the "tablist" extra, without filtering, under the title from
 * the "title" extra, and opens TaskTableCollectActivity for the table that is tapped. The header
 * color depends on the title: one fixed title gets #FFA85A and any other title gets #5ED298. With
 * no title, the color is left unchanged and a default text is shown.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.adapter.TaskExpandableListOtherAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Pests;
import com.android.nnb.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

//其他任务界面的列表
public class TaskTabListOtherActivity extends BaseActivity {

    private ListView lv_view;
    private List<Pests> List = new ArrayList<>();
    public List<Pests> tabList = new ArrayList<>();
    public String title;
    public RelativeLayout rel_title;
    private TaskExpandableListOtherAdapter adapter;
    public String tabName;
    @BindView(R.id.image_return)
    ImageView imageReturn;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.rl_ba)
    RelativeLayout rlBa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj_task_table);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBar(this);
        title = getIntent().getStringExtra("title");
        // The intent's list replaces tabList before initView builds the adapter on it, so the
        // adapter shows this list; if the extra is missing, the adapter receives null.
        tabList = (java.util.List<Pests>) getIntent().getExtras().getSerializable("tablist");
        initView();
        initData();
    }

    private void initView() {
        if (title != null) {
            tvTitle2.setText(title);
            if(title.equals("模式报表")){
                rlBa.setBackgroundColor(Color.parseColor("#FFA85A"));
            }else {
                rlBa.setBackgroundColor(Color.parseColor("#5ED298"));
            }
        } else
            tvTitle2.setText("任务列表");

        lv_view = (ListView) findViewById(R.id.listview);
        adapter = new TaskExpandableListOtherAdapter(this, tabList);
        lv_view.setAdapter(adapter);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(TaskTabListOtherActivity.this, TaskTableCollectActivity.class);
                // Sends each row's own Type as TableName, because this list is not filtered to a
                // single type.
                intent.putExtra("TableName", tabList.get(position).Type);
                intent.putExtra("tabName", tabList.get(position).TableName);
                startActivity(intent);
            }
        });
    }

    public void initData() {
    }

    @OnClick(R.id.image_return)
    public void onClick() {
        finish();
    }
}
