/*
 * Shows a three-tab pager of subsidy fragments inside the activity_my_follow layout, with the
 * layout's fourth tab slot hidden. onCreate creates the fragment list, fills it in a fixed order,
 * and then builds the pager around it. Tab header clicks and page swipes both set tabIndex and
 * call setTab. setTab redraws the selected header and underline, and it also moves the pager, so
 * the headers and pages stay matched whichever one changes first.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.fragment.SubsidersOneFargment;
import com.android.nnb.fragment.SubsidersThreeFargment;
import com.android.nnb.fragment.SubsidersTwoFargment;

import java.util.ArrayList;
import java.util.List;

public class SubsidiesActivity extends BaseActivity implements View.OnClickListener {

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private FragmentManager mFragmentManager;
    public ViewPager mViewPager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Positions 0 to 2 in this list are the pages that tabIndex and text1 to text3 refer to.
     */
    private List<Fragment> mFragmentList;

    private TextView line1, line2, line3;

    private SubsidersOneFargment subsidersOneFargment;
    public SubsidersTwoFargment subsidersTwoFargment;
    public SubsidersThreeFargment subsidersThreeFargment;

    private int tabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        // The list has to exist before initFragmetList adds to it and before initView passes it to
        // the adapter.
        mFragmentList = new ArrayList<>();
        initFragmetList();
        initView();
    }

    private void initView() {
        initTileView("政策补贴");
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);

        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);

        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        // The shared layout has a fourth tab slot, which this screen hides.
        findViewById(R.id.rl_menu4).setVisibility(View.GONE);
        text1.setText("种植补贴");
        text2.setText("养殖补贴");
        text3.setText("大棚补贴");

        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        // With three pages, a limit of 3 keeps every page alive after the first layout, so
        // switching tabs does not recreate fragment views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        // setTab is not called here, so the headers and underlines keep their layout-defined state
        // until the first tab change.
        mViewPager.setCurrentItem(tabIndex);
    }

    /**
     * Each fragment gets this activity through setActivity before it is added, in the order that
     * sets its page index.
     */
    public void initFragmetList() {
        subsidersOneFargment = new SubsidersOneFargment();
        subsidersOneFargment.setActivity(this);
        mFragmentList.add(subsidersOneFargment);

        subsidersTwoFargment = new SubsidersTwoFargment();
        subsidersTwoFargment.setActivity(this);
        mFragmentList.add(subsidersTwoFargment);

        subsidersThreeFargment = new SubsidersThreeFargment();
        subsidersThreeFargment.setActivity(this);
        mFragmentList.add(subsidersThreeFargment);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.text1:
                // Tapping the current tab is ignored, and the other taps set the index and redraw.
                // setTab already moves the pager, so the setCurrentItem call after it lands on the
                // current page.
                if (tabIndex != 0) {
                    tabIndex = 0;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.text2:
                if (tabIndex != 1) {
                    tabIndex = 1;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.text3:
                if (tabIndex != 2) {
                    tabIndex = 2;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;

        }
    }

    /**
     * Hides all three underlines, marks the header that matches tabIndex as selected, and shows
     * one underline. For example, swiping to page 2 calls onPageSelected(2), which sets tabIndex
     * to 2. setTab then selects text3 and shows line3, and its setCurrentItem(2) targets the page
     * already showing.
     */
    private void setTab() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);
        text3.setSelected(tabIndex == 2);
        mViewPager.setCurrentItem(tabIndex);
        switch (tabIndex) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                line2.setVisibility(View.VISIBLE);
                break;
            case 2:
                line3.setVisibility(View.VISIBLE);
                break;

        }
    }


    /**
     * Keeps tabIndex and the headers in step when the user swipes between pages instead of tapping
     * a header.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            tabIndex = position;
            setTab();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


}
