/*
 * Shows upload statistics in a ViewPager whose only page is a SubmitedTaskFragmentTwo. onCreate
 * sets the title, fills mFragmentList, then hands it to a ViewPagerFragmentAdapter on the support
 * FragmentManager.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.fragment.SubmitedTaskFragmentTwo;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务上报统计
 */


public class ReportStatisticsActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SubmitedTaskFragmentTwo submitedTaskFragmentTwo;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;

    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_statistics);

        initTileView("上报统计");

        // The list must be filled before the adapter is built, because the adapter receives
        // mFragmentList.
        initFragmetList();

        mFragmentManager = getSupportFragmentManager();

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
    }

    private void initFragmetList() {
        submitedTaskFragmentTwo = new SubmitedTaskFragmentTwo();
        // setActivity and getUploadRecord are called here, before the adapter is set on the pager
        // at the end of onCreate.
        submitedTaskFragmentTwo.setActivity(this);
        submitedTaskFragmentTwo.getUploadRecord();
        mFragmentList.add(submitedTaskFragmentTwo);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
