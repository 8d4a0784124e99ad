/*
 * Shows the tables whose Type equals the TableName extra, taken from the Pests list passed as
 * "tablist", sorted by TypeTble. Tapping a table opens TaskTableCollectActivity for it.
 * ButterKnife.bind runs after setContentView so the bound title views exist before initView sets
 * their text.
 */
package com.android.nnb.Activity;

import android.content.Intent;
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
import com.android.nnb.adapter.TaskExpandableListAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Pests;
import com.android.nnb.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

//待采集任务界面的列表
public class TaskTabListActivity extends BaseActivity {

    private ListView lv_view;
    /**
     * The full list from the intent; tabList holds the filtered and sorted subset that the adapter
     * shows.
     */
    private List<Pests> List = new ArrayList<>();
    public List<Pests> tabList = new ArrayList<>();
    public String TableName;
    public RelativeLayout rel_title;
    private TaskExpandableListAdapter adapter;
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
        TableName = getIntent().getStringExtra("TableName");
        // Replaces the initial empty list; if the intent has no extras bundle, this line throws.
        List = (java.util.List<Pests>) getIntent().getExtras().getSerializable("tablist");
        initView();
        initData();
    }

    private void initView() {
        if (TableName != null) {
            tvTitle2.setText(TableName);
        } else
            tvTitle2.setText("任务列表");

        lv_view = (ListView) findViewById(R.id.listview);
        // The adapter holds tabList itself, so initData must change that list in place.
        adapter = new TaskExpandableListAdapter(this, tabList);
        lv_view.setAdapter(adapter);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(TaskTabListActivity.this, TaskTableCollectActivity.class);
                intent.putExtra("TableName", TableName);
                // Passes the group name and the chosen table's own name.
                intent.putExtra("tabName", tabList.get(position).TableName);
                startActivity(intent);
            }
        });
    }

    public void initData() {
        int i;
        tabList.clear();// 先清空
        // 只保留类型与 TableName 相同的表
        for (i = 0; i < List.size(); i++) {
            // equals is called on each entry's Type, so a null Type throws, while a null TableName
            // simply matches nothing.
            if (List.get(i).Type.equals(TableName))
                tabList.add(List.get(i));
        }

        Pests sticPests;
        // 冒泡排序，按 TypeTble 升序
        for (i = 0; i < tabList.size() - 1; i++) {
            for (int j = 1; j < tabList.size() - i; j++) {
                if (tabList.get(j - 1).TypeTble > tabList.get(j).TypeTble) {// 如果顺序相反，交换
                    sticPests = tabList.get(j - 1);
                    tabList.set(j - 1, tabList.get(j));
                    tabList.set(j, sticPests);
                }
            }
        }
        // Refreshes the list only after filtering and sorting are both done.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.image_return)
    public void onClick() {
        finish();
    }
}
