/*
 * Shows the user's followed content in four ViewPager tabs: circle, experts, news and market, each
 * a fragment given this activity. Tab labels and the pager stay in step through two paths. A label
 * click sets tabIndex and moves the pager; a swipe reaches onPageSelected, which sets tabIndex.
 * Both paths end in setTab, which marks the selected label and shows its underline.
 * onActivityResult routes detail-screen results back to the circle fragment (3002) or the expert
 * fragment (4001) by list position.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Communicate;
import com.android.nnb.entity.Expert;
import com.android.nnb.fragment.FollowExpertFragment;
import com.android.nnb.fragment.MyCommunicateFragment;
import com.android.nnb.fragment.MySupplyFragment;
import com.android.nnb.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels and their underline views. Index 0 to 3 matches the fragment order in
     * mFragmentList.
     */
    private TextView text1, text2, text3, text4;
    private TextView line1, line2,line3,line4;
    private FragmentManager mFragmentManager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Index of the selected tab, 0 to 3. It alone decides which label is selected and which
     * underline is shown.
     */
    private int tabIndex=0;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    public ViewPager mViewPager;
    private MyCommunicateFragment myCommunicateFragment;
    public FollowExpertFragment followExpertFragment;
    public NewsFragment newsFragment;
    private MySupplyFragment mySupplyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        // Fragments are created before initView so the adapter is built over the full list.
        initFragmetList();
        initView();
    }

    private void initView() {
        initTileView("我的关注");
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);
        line4 = (TextView) findViewById(R.id.line4);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text1.setText("圈子");
        text2.setText("专家");
        text3.setText("资讯");
        text4.setText("市场");

        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        // An off-screen limit of 3 with four pages keeps every page's fragment attached, so
        // switching tabs does not destroy their views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        mViewPager.setCurrentItem(tabIndex);
    }

    /**
     * The order of the adds defines tab positions: circle 0, expert 1, news 2, market 3. onClick,
     * setTab and the labels set in initView all rely on that order.
     */
    public void initFragmetList() {
        myCommunicateFragment = new MyCommunicateFragment();
        myCommunicateFragment.setActivity(this);
        mFragmentList.add(myCommunicateFragment);

        followExpertFragment = new FollowExpertFragment();
        followExpertFragment.setActivity(this);
        mFragmentList.add(followExpertFragment);


        newsFragment = new NewsFragment();
        newsFragment.setActivity(this);
        mFragmentList.add(newsFragment);

        mySupplyFragment = new MySupplyFragment();
        mySupplyFragment.setActivity(this);
        mFragmentList.add(mySupplyFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                // Clicking the label of the tab already shown does nothing.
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
            case R.id.text4:
                if (tabIndex != 3) {
                    tabIndex = 3;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
        }
    }

    private void setTab() {
        // All underlines are hidden first, and then only the one for tabIndex is shown; an index
        // outside 0 to 3 leaves none visible.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);
        text3.setSelected(tabIndex == 2);
        text4.setSelected(tabIndex == 3);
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
            case 3:
                line4.setVisibility(View.VISIBLE);
                break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Swipes update tabIndex here, so clicks and swipes share the same state.
            tabIndex = position;
            setTab();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                if (requestCode == 3002&&data!=null) {
                    Bundle bundle = data.getExtras();
                    int position = bundle.getInt("position");
                    // The market tab also answers 3002, with a MarkeEntity under "Communicate".
                    Object result = bundle.getSerializable("Communicate");
                    // The instanceof check turns any non-Communicate result into null, so such
                    // results are ignored here.
                    Communicate communicate = result instanceof Communicate ? (Communicate) result : null;
                    if (communicate != null) {
                        // A Communicate still marked collectioned updates the item at position in
                        // place; otherwise that position is passed to cancelCollection.
                        if(communicate.collectioned){
                            myCommunicateFragment.updtaeDataStatue(communicate, position);
                        }else {
                            myCommunicateFragment.cancelCollection(position);
                        }

                    }
                }

                // Result 4001 carries an Expert under "expert" and its position, and is passed to
                // the followed-expert fragment.
                if (requestCode == 4001&&data!=null) {
                    Bundle bundle = data.getExtras();
                    int position = bundle.getInt("position");
                    Expert expert = (Expert) bundle.getSerializable("expert");
                    if (expert != null) {
                        followExpertFragment.updtaeData(expert, position);
                    }
                }
            }
    }

    /**
     * Lets callers drop a circle item by position without holding the fragment; it forwards to the
     * same call used for uncollected 3002 results.
     */
    public void  cancelCollection(int position){
        myCommunicateFragment.cancelCollection(position);
    }

}
