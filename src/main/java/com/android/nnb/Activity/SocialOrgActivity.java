/*
 * Hosts two fragment tabs that list stores, a horizontal strip of districts that filters both
 * tabs, a drawer opened from an icon, and a floating button that can be dragged inside a
 * container. onCreate loads districts from the local database, fetching them first through
 * GetRegionById when none are stored, and search() then fills the strip with a leading catch-all
 * entry. Choosing a district sets ppotion, marks one entry selected, repaints the visible strip
 * rows and passes the name to both fragments. tabIndex is shared by the tab labels, the pager
 * listener and setTab, so the pager and the labels stay in step.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.SocialOrgCityAdapter;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.fragment.StoresOneFragment;
import com.android.nnb.fragment.StoresTwoFragment;
import com.android.nnb.interfaces.ItemClickSocial;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.ComparatorDistrict;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.widget.CenterLayoutManager;
import com.android.nnb.widget.VerticalDrawerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//社会化组织
public class SocialOrgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the active tab: 0 for the first fragment and 1 for the second, matching the order
     * in mFragmentList.
     */
    private int tabIndex = 0;
    private ImageView image_tank;
    private TextView text1;
    private TextView text2;
    private TextView line1;
    private TextView line2;
    public ViewPager mViewPager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    public StoresOneFragment storesOneFragment;
    public StoresTwoFragment storesTwoFragment;
    private List<Fragment> mFragmentList = new ArrayList<>();
    public FragmentManager mFragmentManager;
    public VerticalDrawerLayout ll_top;
    private SocialOrgCity socialOrgCity;
    CenterLayoutManager centerLayoutManager;
    private RecyclerView recycler_view;
    public SocialOrgCityAdapter socialOrgCityAdapter;
    private List<CityEntity> list = new ArrayList<>();
    public String City="";
    /**
     * Adapter index of the selected district in list, or -1 while nothing is selected.
     */
    private int ppotion=-1;
    private LinearLayout ll_zhoubian;
    /**
     * Raw screen coordinates of the previous touch event, used to compute the drag delta on each
     * move.
     */
    private int lastY;
    private int lastX;
    private RelativeLayout fill;
    /**
     * Raw coordinates of ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
     */
    private int x1;
    private int y1;
    /**
     * Cleared after the first ACTION_MOVE, which assigns the margins differently from later moves.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_organization);

        // Must run before initView, because the pager adapter built there takes mFragmentList.
        initFragmetList();
        initView();
        DataBaseUtil util = new DataBaseUtil();
        // The helper is closed right after the check; when nothing is stored, search waits until
        // the region request calls back.
        boolean district = util.hastDistrict();
        util.close();
        if (!district) {
            GetRegionById("", "1", new ResultBack() {
                @Override
                public void onResultBack(Object obj) {
                    search();
                }
            });
        } else {
            search();
        }
    }

    public void initFragmetList(){
        storesOneFragment = new StoresOneFragment();
        // Each fragment is given this activity before it is added, so index 0 here lines up with
        // tab 0.
        storesOneFragment.setActivity(this);
        mFragmentList.add(storesOneFragment);
        storesTwoFragment = new StoresTwoFragment();
        storesTwoFragment.setActivity(this);
        mFragmentList.add(storesTwoFragment);
    }

    private void initView() {
        initTileView("社会化组织");
        ll_top=(VerticalDrawerLayout)findViewById(R.id.ll_top);
        image_tank = (ImageView) findViewById(R.id.image_tank);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        ll_zhoubian = (LinearLayout)findViewById(R.id.ll_zhoubian);
        fill = (RelativeLayout)findViewById(R.id.fill);

        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);

        image_tank.setOnClickListener(this);
        findViewById(R.id.rl_menu3).setVisibility(View.GONE);
        text1.setText("社会化服务站");
        text2.setText("农资店");
        mFragmentManager = getSupportFragmentManager();
        mViewPager= (ViewPager)findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager,mFragmentList);
        // A limit of 2 keeps both fragments alive, so a filter sent to the hidden tab is not lost
        // when it is destroyed.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        //当前项，当前项就是默认选中的界面
        mViewPager.setCurrentItem(tabIndex);


        socialOrgCityAdapter = new SocialOrgCityAdapter(SocialOrgActivity.this,list,itemClick);

         centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(centerLayoutManager);
        recycler_view.setAdapter(socialOrgCityAdapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recycled rows keep their old background, so after each scroll every visible row
                // is reset and the row for ppotion is highlighted again.
                if (ppotion!=-1) {
                    for (int i = 0; i < recycler_view.getChildCount(); i++) {
                        TextView tv = (TextView) ((LinearLayout) recycler_view.getChildAt(i)).findViewById(R.id.tv_city);
                        tv.setBackgroundResource(R.drawable.corner_view2);
                        if (list.get(ppotion).selected) {
                            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)
                                    recycler_view.getChildAt(0).getLayoutParams();
                            // The first attached child's adapter position converts ppotion into a
                            // child index; if the first visible row is position 3 and ppotion is
                            // 5, child 2 is highlighted.
                            int currentPosition = lp.getViewAdapterPosition();
                            Log.e("=====currentPosition", currentPosition + "");
                            LinearLayout linearLayout  = (LinearLayout) recycler_view.getChildAt
                                            (ppotion - currentPosition);
                            // getChildAt returns null when the selected row is scrolled out of
                            // view.
                            if (linearLayout !=null)
                            ((TextView) ((LinearLayout) recycler_view.getChildAt
                                    (ppotion - currentPosition)).findViewById(R.id.tv_city)).setBackgroundResource
                                    (R.drawable.corner_view3);

                        }
                    }
                }
            }
        });
        ll_zhoubian.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://点击
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            x1 = (int) event.getRawX();
                            y1 = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE://移动
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            int dx = (int) event.getRawX() - lastX;
                            int dy = (int) event.getRawY() - lastY;
                            // New margins are the old margins plus the finger's movement; right
                            // and bottom are the space left inside fill.
                            int left = dx + layoutParams.leftMargin;
                            int top = dy + layoutParams.topMargin;
                            int bottom = fill.getHeight() - top - view.getHeight();
                            int right = fill.getWidth() - left - view.getWidth();
                            // Clamping keeps the button inside fill; with a fill 1000 wide, a view
                            // 100 wide and left -20, left becomes 0 and right becomes 900.
                            if (left < 0) {
                                left = 0;
                                right = fill.getWidth() - view.getWidth();
                            }
                            if (top < 0) {
                                top = 0;
                                bottom = fill.getHeight() - view.getHeight();
                            }
                            if (right < 0) {
                                right = 0;
                                left = fill.getWidth() - view.getWidth();
                            }
                            if (bottom < 0) {
                                bottom = 0;
                                top = fill.getHeight() - view.getHeight();
                            }

                            // Only on the first move are the opposite margins assigned (leftMargin
                            // gets right, topMargin gets bottom, and so on); later moves assign
                            // each side its own value.
                            if (first){
                                layoutParams.leftMargin = right;
                                layoutParams.topMargin = bottom;
                                layoutParams.bottomMargin = top;
                                layoutParams.rightMargin = left;
                                first = false;
                            }else{
                                layoutParams.leftMargin = left;
                                layoutParams.topMargin = top;
                                layoutParams.bottomMargin = bottom;
                                layoutParams.rightMargin = right;
                            }
                            view.setLayoutParams(layoutParams);
                            // The reference point moves with every event, so each delta is
                            // measured from the previous event, not from ACTION_DOWN.
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            view.postInvalidate();
                            break;
                        case MotionEvent.ACTION_UP://抬起
                            // A move of more than 5 px right or down since ACTION_DOWN counts as a
                            // drag and is consumed without acting.
                            if (lastX - x1 > 5 || lastY - y1 > 5) {
                                return true;
                            } else {
                                int rawX = (int) event.getRawX();
                                int rawY = (int) event.getRawY();
                                // A release within 5 px of the down point on both axes counts as a
                                // tap.
                                if (Math.abs(rawX - x1) < 6 && Math.abs(rawY - y1) < 6) {
                                    // Users who are not logged in are sent to the login screen for
                                    // a result under loginCode; otherwise this screen closes and
                                    // the shop screen opens.
                                    if (!SharedPreUtil.read("logined").equals("1")){
                                        Intent i = new Intent(SocialOrgActivity.this, LoginActivity.class);
                                        startActivityForResult(i, loginCode);
                                        return false;
                                    }
                                    finish();
                                    startActivity(new Intent(SocialOrgActivity.this, MyShopActivity.class));
                                    return false;
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
    }

    /**
     * Selects the entry whose cityName equals city, so the last match wins; with no match, ppotion
     * keeps its previous value.
     */
    public void ChooseFilter(String city){
        for (int i=0;i<list.size();i++){
            list.get(i).selected = false;
            if (list.get(i).cityName.equals(city)){
                list.get(i).selected = true;
                ppotion = i;
            }
        }
        // Errors from the row lookup are swallowed, such as ppotion being -1 or the selected row
        // not being attached, so selection still works with only the highlight skipped.
        try
        {
            for (int i = 0; i < recycler_view.getChildCount(); i++) {
                TextView tv = (TextView) ((LinearLayout) recycler_view.getChildAt(i)).findViewById(R.id.tv_city);
                tv.setBackgroundResource(R.drawable.corner_view2);
                if (list.get(ppotion).selected) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)
                            recycler_view.getChildAt(0).getLayoutParams();
                    int currentPosition = lp.getViewAdapterPosition();
                    Log.e("=====currentPosition", currentPosition + "");
                    ((TextView) ((LinearLayout) recycler_view.getChildAt
                            (ppotion - currentPosition)).findViewById(R.id.tv_city)).setBackgroundResource
                            (R.drawable.corner_view3);
                }
            }
        } catch (Exception e){}
    }

    ItemClickSocial itemClick = new ItemClickSocial() {
        @Override
        public void onItemClick(String name,int postion,int type) {

            // Scrolls the strip toward the tapped item before the highlight is repainted from the
            // rows attached at that moment.
            centerLayoutManager.smoothScrollToPosition(recycler_view, new RecyclerView.State(), postion);
            for (int i=0;i<list.size();i++){
                list.get(i).selected = false;
            }
             list.get(postion).selected = true;
            ppotion = postion;
            try
            {
                for (int i = 0; i < recycler_view.getChildCount(); i++) {
                    TextView tv = (TextView) ((LinearLayout) recycler_view.getChildAt(i)).findViewById(R.id.tv_city);
                    tv.setBackgroundResource(R.drawable.corner_view2);
                    if (list.get(postion).selected) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)
                                recycler_view.getChildAt(0).getLayoutParams();
                        int currentPosition = lp.getViewAdapterPosition();
                        Log.e("=====currentPosition", currentPosition + "");
                        ((TextView) ((LinearLayout) recycler_view.getChildAt
                                (postion - currentPosition)).findViewById(R.id.tv_city)).setBackgroundResource
                                (R.drawable.corner_view3);
                    }
                }
            } catch (Exception e){}


            // Position 0 is the catch-all entry that search inserts, so it clears the filter on
            // both fragments and closes the drawer.
            if (postion == 0) {
                storesTwoFragment.setScreening("");
                storesOneFragment.setScreening("");
                ll_top.closeDrawer();
            }
            else  {
                storesOneFragment.setScreening(name);
                storesTwoFragment.setScreening(name);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_tank:
                // socialOrgCity stays null until search has run; once it exists, its adapter gets
                // the current list before the drawer opens.
                if (socialOrgCity!=null) {
                    socialOrgCity.socialOrgCityAdapter.setList(list);
                }
                ll_top.openDrawerView();
                break;
            case R.id.text1:
                // The tab only changes when a different label is tapped, which avoids a redundant
                // setTab and page switch.
                if (tabIndex != 0 ){
                    tabIndex = 0;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
            case R.id.text2:
                if (tabIndex != 1 ){
                    tabIndex = 1;
                    setTab();
                    mViewPager.setCurrentItem(tabIndex);
                }
                break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps tabIndex and the label highlight correct when the user swipes instead of
            // tapping a label.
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


    private void setTab() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);
        // Calling this when the pager is already on tabIndex, as happens from onPageSelected,
        // leaves the page unchanged.
        mViewPager.setCurrentItem(tabIndex);
        switch (tabIndex) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                line2.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void search() {
        DataBaseUtil util = new DataBaseUtil();
        // This local list hides the field, which is why the field is always reached as this.list
        // below.
        List<CityEntity> list = util.getDistrict("");
        util.close();
        this.list.addAll(list);

       ComparatorDistrict c = new ComparatorDistrict();
        // Sorting happens before the catch-all entry is added at index 0, so that entry always
        // stays first.
        Collections.sort(this.list,c);

        CityEntity cityEntity = new CityEntity("全 部");
        this.list.add(0,cityEntity);

        // Removes the first entry whose cityName equals the fixed name and stops there, so a
        // duplicate would remain.
        for (int i=0;i<this.list.size();i++){
            if (this.list.get(i).cityName.equals("农垦集团")){
                this.list.remove(i);
                break;
            }
        }

        socialOrgCityAdapter.initData();
        socialOrgCityAdapter.notifyDataSetChanged();
        // The drawer helper is created only after the list is complete, and image_tank relies on
        // it being non-null.
        socialOrgCity = new SocialOrgCity(SocialOrgActivity.this,this.list);
    }
}
