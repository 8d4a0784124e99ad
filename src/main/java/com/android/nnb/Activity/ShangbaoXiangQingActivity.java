/*
 * Shows one ShangbaoXiangQingFragment in a single-page ViewPager. It passes along the title, start
 * time and end time from the launching intent. onCreate stores the intent values, builds the
 * fragment and attaches the adapter. onResume then asks the fragment to search each time the
 * screen comes to the foreground.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.fragment.ShangbaoXiangQingFragment;

import java.util.ArrayList;
import java.util.List;

public class ShangbaoXiangQingActivity extends BaseActivity {
    private FragmentManager mFragmentManager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ShangbaoXiangQingFragment shangbaoXiangQingFragment;
    /**
     * These public fields are filled in onCreate before initFragmetList runs, so they already hold
     * the intent values when the fragment is given this activity. A missing extra leaves its field
     * null.
     */
    public String startTime;
    public String endTime;
    public String tableName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangbao_xiang_qing);
        initTileView(getIntent().getStringExtra("tableNameForChinese"));
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // The same extra is used both as the screen title and as tableName.
        tableName = getIntent().getStringExtra("tableNameForChinese");
        initFragmetList();
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
    }

    /**
     * 初始化fragment
     */
    private void initFragmetList() {
        shangbaoXiangQingFragment = new ShangbaoXiangQingFragment();
        // The fragment gets this activity before getUploadRecord is called and before it joins the
        // list the adapter is built from.
        shangbaoXiangQingFragment.setActivity(this);
        shangbaoXiangQingFragment.getUploadRecord();
        mFragmentList.add(shangbaoXiangQingFragment);
    }

    @Override
    protected void onResume() {
        // The fragment is always set here, because onCreate builds it before the first resume.
        // search runs on the first resume as well as on later ones.
        shangbaoXiangQingFragment.search();
        super.onResume();
    }
}
