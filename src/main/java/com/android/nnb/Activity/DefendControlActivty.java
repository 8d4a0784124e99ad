/*
 * Shows three swipeable fragment pages (organisations, pesticides and the user's requirements)
 * under a row of three tab labels, each with an underline view that marks the current page. Label
 * clicks and pager swipes both go through tabIndex and setTab, which keep the label selection, the
 * underline and the pager on the same page. The map button passes the lists held by the first two
 * fragments to WeekMapActivity. Results from screens that edit or add a requirement are handed
 * back to the third fragment.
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
import com.android.nnb.entity.Require;
import com.android.nnb.fragment.FarmResourcesFragment;
import com.android.nnb.fragment.FlyingFragment;
import com.android.nnb.fragment.RequireFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 防治服务
 */
public class DefendControlActivty extends BaseActivity implements View.OnClickListener{
    /**
     * tabIndex is the index of the page now shown; it runs from 0 to 2 in the same order as
     * mFragmentList, and setTab handles only these three values.
     */
    private int tabIndex = 0;
    private FragmentManager mFragmentManager;
    public ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    private TextView text1,text2,text3,line1,line2,line3;
    public FlyingFragment flyingFragment;
    private FarmResourcesFragment farmResourcesFragment;
    private RequireFragment requireFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defend_control_activty);
        // The fragment list must be filled before initView, because the adapter built there takes
        // this list and the pager shows its pages as soon as it is set.
        initFragmetList();
        initView();
    }

    private void initView() {
        initTileView("防治服务");
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text1.setText("防治组织");
        text2.setText("农药");
        text3.setText("我的需求");
        findViewById(R.id.topmap).setOnClickListener(this);
        //viewpager
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        // With three pages, a limit of 3 keeps every page loaded once it is created, so switching
        // tabs does not rebuild a page.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        mViewPager.setCurrentItem(tabIndex);
    }

    public void initFragmetList(){
        flyingFragment = new FlyingFragment();
        flyingFragment.setActivity(this);
        mFragmentList.add(flyingFragment);
        farmResourcesFragment = new FarmResourcesFragment();
        farmResourcesFragment.setActivity(this);
        mFragmentList.add(farmResourcesFragment);
        requireFragment = new RequireFragment();
        requireFragment.setActivity(this);
        mFragmentList.add(requireFragment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text1:
                // Clicking the label of the page already shown does nothing, because each case
                // checks tabIndex first.
                if(tabIndex!=0){
                    tabIndex = 0;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.text2:
                if(tabIndex!=1){
                    tabIndex = 1;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.text3:
                if(tabIndex!=2){
                    tabIndex = 2;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.topmap:   //跳转至地图
                Intent intent = new Intent(this,WeekMapActivity.class);
                Bundle bundle = new Bundle();
                // Both lists are cast to Serializable, so their runtime types must implement it or
                // the cast throws; the map screen receives them under the keys flying and store.
                bundle.putSerializable("flying",(Serializable)flyingFragment.list);
                bundle.putSerializable("store",(Serializable)farmResourcesFragment.list);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }
    /**
     * setTab hides all three underlines, then shows only the one for tabIndex and marks only that
     * label as selected; a tabIndex outside 0 to 2 leaves every underline hidden.
     */
    private void setTab(){
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        text1.setSelected(tabIndex==0?true:false);
        text2.setSelected(tabIndex==1?true:false);
        text3.setSelected(tabIndex==2?true:false);;
        mViewPager.setCurrentItem(tabIndex);
        switch (tabIndex){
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
     * This listener keeps tabIndex and the tab row in step when the user swipes, because a swipe
     * does not pass through onClick.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new
            ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The request code separates an edited requirement,
        // which replaces the entry at the returned position, from a new one, which is appended.
        if(resultCode == RESULT_OK){
            if(requestCode==RequireFragment.updateDetail){
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                Require require = (Require)bundle.getSerializable("Require");
                // A result without a Require object leaves the fragment's list unchanged.
                if (require!=null){
                    requireFragment.updateData(require,position);
                }
            }
            if(requestCode==RequireFragment.add){
                if(data!=null){
                    Bundle bundle = data.getExtras();
                    Require require = (Require)bundle.getSerializable("Require");
                    if (require!=null){
                        requireFragment.addData(require);
                    }
                }
            }
        }
    }
}
