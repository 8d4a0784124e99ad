/*
 * Shows a two-tab screen whose pages, an encyclopedia fragment and a video fragment, sit in a
 * ViewPager, with two text tabs and underline views kept in step with the current page. The
 * fragments are created and given a reference to this activity before the pager adapter is built
 * from the fragment list. tabIndex is shared by the swipe listener and the tab clicks: both set it
 * and call setTab to restyle the tabs, and a click also moves the pager. updateData passes an
 * index on to the encyclopedia fragment.
 */
package com.android.nnb.Activity.plantclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PlantClassActivity extends BaseActivity implements View.OnClickListener {
    private TextView text1, text2, line1, line2;
    private TextView text3,line3;
    private FragmentManager mFragmentManager;
    /**
     * Current page: 0 is the encyclopedia page and 1 the video page, matching the order fragments
     * are added to mFragmentList.
     */
    private int tabIndex = 0;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    public ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    //子fragment实例
    public EncyclopediaFragment encyclopediaFragment;
    public VideoFargment videoFargment;


    /**
     * Keeps the tabs in step when the user swipes; the pager is already on the new page, so only
     * the tab styling is updated.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabIndex = position;
            setTab();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_class);
        // Must run before initView, so that mFragmentList already holds both fragments when the
        // adapter is built from it.
        initFragmetList();
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {

        initTileView("农技课堂");
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);


        text1.setSelected(true);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text1.setText("百科");
        text2.setText("视频");


        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        //设置缓存页面个数
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        // tabIndex is still 0 here, so the pager opens on the first page, matching text1 being
        // marked selected above.
        mViewPager.setCurrentItem(tabIndex);
    }

    /**
     * 初始化每个Fragment
     */
    public void initFragmetList() {
        encyclopediaFragment = new EncyclopediaFragment();
        encyclopediaFragment.setActivity(this);
        videoFargment = new VideoFargment();
        videoFargment.setActivity(this);

        // The add order fixes the page positions that onClick and setTab rely on: position 0 is
        // the encyclopedia, position 1 the video list.
        mFragmentList.add(encyclopediaFragment);
        mFragmentList.add(videoFargment);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                // Tapping the tab that is already selected does nothing; otherwise the tab
                // restyles at once, and the page listener may call setTab again, which gives the
                // same result because setTab depends only on tabIndex.
                if (tabIndex != 0){
                    tabIndex = 0;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.text2:
                if (tabIndex != 1){
                    tabIndex = 1;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选中的TextView 状态改变
     */
    private void setTab() {

        // Both underlines are hidden first and one is then shown, so for index 0 or 1 exactly one
        // underline is visible; any other index leaves none.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);

        switch (tabIndex) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                line2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the encyclopedia fragment receives the index; the video fragment is not told.
     */
    public void updateData(int index) {
        encyclopediaFragment.updateData(index);
    }




}
