/*
 * Opens a view of already reported records. It reads the guid and tableName extras from the
 * launching Intent, binds the back row, title and RecyclerView through ButterKnife, and finishes
 * when the back row is tapped.
 */
package com.android.nnb.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

/**
 * 已上报列表查看
 */

public class ReportedRecordListActivity extends BaseActivity {

    private String guid;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    private String tableName;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported_record_list);

        ButterKnife.bind(this);
        // Either extra is null when the Intent lacks it. ToObtain returns early on a null guid.
        guid = getIntent().getStringExtra("guid");
        tableName = getIntent().getStringExtra("tableName");
        initView();

    }

    private void initView() {
    }

    @SuppressLint("AutoDispose")
    private void ToObtain() {
        if (guid == null) return;
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
