/*
 * Shows fertilization advice on three swipeable pages, one fragment each, under a row of three tab
 * labels. Five soil nutrient readings from attributeMap are written into t1 to t5. Each fragment
 * receives this activity and the same mListFertil list. tabIndex is shared by tab clicks and the
 * pager's page listener, and setTab brings the label highlight and underline in line with it,
 * whether the user taps a label or swipes.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.FertillizationEntity;
import com.android.nnb.fragment.FertilizationOneFargment;
import com.android.nnb.fragment.FertilizationThreeFargment;
import com.android.nnb.fragment.FertilizationTwoFargment;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FertilizationActivity extends BaseActivity implements View.OnClickListener {

    public Button btn_apply;
    private TextView text1, text2, text3;
    private TextView line1, line2, line3;
    private TextView t1, t2, t3, t4, t5;
    private FertilizationOneFargment fertilizationOneFargment;
    public   FertilizationTwoFargment fertilizationTwoFargment;
    public  FertilizationThreeFargment fertilizationThreeFargment;

    public ViewPager mViewPager;
    private FragmentManager mFragmentManager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;

    /**
     * Index of the current page, 0 to 2, matching text1 to text3 and line1 to line3.
     */
    private int tabIndex = 0;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Read by key in initView, so the intent must carry it; an absent key shows the text "null".
     */
    public Map<String, Object> attributeMap;
    public List<FertillizationEntity> mListFertil = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fertillization);
        // Both extras are cast unchecked and must be a List of FertillizationEntity and a Map
        // keyed by String.
        mListFertil = (List<FertillizationEntity>) getIntent().getSerializableExtra("mListFertil");
        attributeMap = (Map<String, Object>) getIntent().getSerializableExtra("attributeMap");
        webServiceRequest = new WebServiceRequest();
        initView();

    }

    private WebServiceRequest webServiceRequest;

    private void initView() {
        initTileView("施肥建议");
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
        // The order fragments are added here sets the page index: the first fragment is page 0
        // under text1, and so on.
        fertilizationOneFargment = new FertilizationOneFargment();
        fertilizationOneFargment.setActivity(this, mListFertil);
        mFragmentList.add(fertilizationOneFargment);
        fertilizationTwoFargment = new FertilizationTwoFargment();
        fertilizationTwoFargment.setActivity(this, mListFertil);
        mFragmentList.add(fertilizationTwoFargment);
        fertilizationThreeFargment = new FertilizationThreeFargment();
        fertilizationThreeFargment.setActivity(this, mListFertil);
        mFragmentList.add(fertilizationThreeFargment);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        t5 = (TextView) findViewById(R.id.t5);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);

        text1.setText("单质肥二元肥");
        text2.setText("单质肥");
        text3.setText("配方肥");

        // Concatenating with "" turns any value into text, so 12.5 shows as "12.5" and a missing
        // key as "null".
        t1.setText(attributeMap.get("有效磷") + "");
        t2.setText(attributeMap.get("速效钾") + "");
        t3.setText(attributeMap.get("全氮") + "");
        t4.setText(attributeMap.get("碱解氮") + "");
        t5.setText(attributeMap.get("有机质") + "");
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        // A limit of 2 keeps both other pages alive from any page, so none of the three fragments
        // is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        mViewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text1:
                // Tapping the label of the page already shown does nothing.
                if (tabIndex != 0) {
                    tabIndex = 0;
                    setTab();
                    // setTab has already moved the pager to this page, so this call targets the
                    // same item.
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
     * 设置选中的标签
     */
    private void setTab() {
        // Hides all underlines first so that only the one for tabIndex is visible afterwards.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);
        text3.setSelected(tabIndex == 2);
        // Moves the pager as well, so a tab tap updates the page and the highlight together.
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
            default:
                break;
        }

    }

    /**
     * Keeps the tabs in step with swiping. Swiping to page 2, for example, sets tabIndex to 2,
     * selects text3 and shows line3. The two unused callbacks are left empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            tabIndex = i;
            setTab();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };
}
