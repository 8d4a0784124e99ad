/*
 * Keeps tabIndex, the three tab headers and the ViewPager in step. A header tap or a page swipe
 * sets tabIndex, then setTab marks the header, shows its underline and moves the pager. Results
 * from the publishing and detail screens carry the post as the Communicate extra. listOf routes
 * that post to the list for its RecordType, where a new post is added and its tab shown, or the
 * row at the returned position is updated.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.MarkeEntity;
import com.android.nnb.fragment.MarketTrendFragment;
import com.android.nnb.fragment.MyMarketDemandFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Market screen (home tile ll_market): three tabs in one ViewPager, the price trends
 * (MarketTrendFragment) and the supply and purchase posts (MyMarketDemandFragment with RecordType
 * "1" and "2"). tv_add publishes a post through AddMarketSupplyActivity (request 3001); the list
 * rows open MarketSupplyDetailActivity on this activity (request 3002).
 */
public class MarketDemandActivity extends BaseActivity implements View.OnClickListener {
    private TextView text1, text2, text3;
    private View line1, line2, line3;
    public ViewPager mViewPager;
    /**
     * The list order fixes the page index, 0 trends, 1 supply and 2 purchase, matching tabIndex
     * and text1 to text3.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private MarketTrendFragment marketTrendFragment;
    private MyMarketDemandFragment supplyFragment;
    private MyMarketDemandFragment demandFragment;
    private int tabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_demand);
        // Must run before initView, which hands the filled mFragmentList to the pager's adapter.
        initFragmetList();
        initView();
    }

    private void initView() {
        initTileView("农贸市场");
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // A limit of 2 keeps all three pages alive, so the lists keep their contents while the
        // user swipes between tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setCurrentItem(tabIndex);
        setTab();
    }

    public void initFragmetList() {
        marketTrendFragment = new MarketTrendFragment();
        marketTrendFragment.setActivity(this);
        mFragmentList.add(marketTrendFragment);

        supplyFragment = new MyMarketDemandFragment();
        supplyFragment.setActivity(this, "1");
        mFragmentList.add(supplyFragment);

        demandFragment = new MyMarketDemandFragment();
        demandFragment.setActivity(this, "2");
        mFragmentList.add(demandFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                tabIndex = 0;
                setTab();
                break;
            case R.id.text2:
                tabIndex = 1;
                setTab();
                break;
            case R.id.text3:
                tabIndex = 2;
                setTab();
                break;
            case R.id.tv_add:
                if (noLogin()) {
                    return;
                }
                Intent intent = new Intent(this, AddMarketSupplyActivity.class);
                // Only the purchase tab publishes a purchase post ("2"); the trends and supply
                // tabs both publish supply ("1").
                intent.putExtra("RecordType", tabIndex == 2 ? "2" : "1");
                startActivityForResult(intent, 3001);
                break;
        }
    }

    private void setTab() {
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);
        text3.setSelected(tabIndex == 2);
        line1.setVisibility(tabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        line2.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        line3.setVisibility(tabIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        // When this moves the pager, onPageSelected calls setTab once more with the same index.
        // That second setCurrentItem targets the current page and selects nothing new, so the
        // round ends.
        mViewPager.setCurrentItem(tabIndex);
    }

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

    /** The list that shows posts of the entity's RecordType: "2" purchase, otherwise supply. */
    private MyMarketDemandFragment listOf(MarkeEntity entity) {
        // Any RecordType other than "2", including null, goes to the supply list; calling equals
        // on the literal avoids a null check.
        return "2".equals(entity.RecordType) ? demandFragment : supplyFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result without the Communicate entity, changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getSerializableExtra("Communicate") == null) {
            return;
        }
        MarkeEntity entity = (MarkeEntity) data.getSerializableExtra("Communicate");
        switch (requestCode) {
            case 3001:
                // 发布返回: the new post goes on top of its list, which is then shown
                listOf(entity).addComminite(entity);
                // Switches to the tab of the list that received the post, index 2 for purchase and
                // 1 for supply.
                tabIndex = listOf(entity) == demandFragment ? 2 : 1;
                setTab();
                break;
            case 3002:
                // 详情返回
                listOf(entity).updtaeDataStatue(entity, data.getIntExtra("position", 0));
                break;
        }
    }
}
