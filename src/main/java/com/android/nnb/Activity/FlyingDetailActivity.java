/*
 * Detail screen for one organization passed as the "Flying" extra. It shows the name, description,
 * address and a user avatar above a two-page pager: records first, evaluations second. Both
 * fragments share the activity's single pull-to-refresh layout. The tabIndex field decides which
 * fragment a refresh or load-more goes to and which tab is styled as selected. Both tab clicks and
 * page swipes update tabIndex. The reply bar, visible only on the evaluation tab, opens the
 * evaluation helper, and its result is appended to the evaluation fragment. ButterKnife binding
 * must come first, then the fragment list, then initView, since each step uses what the previous
 * one set.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.Activity.util.EvaluateUtil;
import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.DefendControl;
import com.android.nnb.entity.Evaluate;
import com.android.nnb.fragment.EvaluateFragment;
import com.android.nnb.fragment.FlyRecordFragment;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.widget.PersonalViewpager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FlyingDetailActivity extends BaseActivity {
    private DefendControl flying;
    /**
     * Request codes handed to the fragments' load method: refresh reloads, loadMore fetches the
     * next page.
     */
    private final int refresh = 1;
    private final int loadMore = 2;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.line2)
    TextView line2;

    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_head)
    ImageView ivHead;

    /**
     * Index of the visible page (0 records, 1 evaluations); it picks the fragment for refresh
     * events and the tab styling.
     */
    private int tabIndex = 0;
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    @BindView(R.id.viewpager)
    PersonalViewpager mViewPager;
    /**
     * Held directly so the refresh listener and the reply callback can call the fragments without
     * looking them up.
     */
    EvaluateFragment evaluateFragment;
    FlyRecordFragment flyRecordFragment;
    EvaluateUtil evaluateUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flying_detail);
        // Must run before initFragmetList, which hands the bound mRefreshLayout to both fragments.
        ButterKnife.bind(this);
        // The extra must be present: its guid and text fields are read without a null check.
        flying = (DefendControl) getIntent().getSerializableExtra("Flying");
        initFragmetList();
        initView();
    }


    /**
     * Order in the list fixes page order, so index 0 is the record fragment and index 1 the
     * evaluation fragment, matching tabIndex.
     */
    public void initFragmetList() {
        flyRecordFragment = new FlyRecordFragment();
        flyRecordFragment.setActivity(this,flying,mRefreshLayout);
        evaluateFragment = new EvaluateFragment();
        // The "1" and guid here match the arguments given to evaluateUtil.setData for replies, so
        // both refer to the same evaluation target.
        evaluateFragment.setActivity(this,"1",flying.guid,mRefreshLayout);
        mFragmentList.add(flyRecordFragment);
        mFragmentList.add(evaluateFragment);
    }

    private void initView() {
        evaluateUtil = new EvaluateUtil(this);
        initTileView("防治组织");
        tvName.setText(flying.name);
        // Two ideographic spaces indent the first line like a paragraph.
        tvDes.setText("　　" + flying.description);
        tvAddress.setText(flying.address);
        text1.setText("防治记录");
        text2.setText("评价");
        // Only two tabs are used, so the third menu cell is hidden.
        findViewById(R.id.rl_menu3).setVisibility(View.GONE);
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (PersonalViewpager) findViewById(R.id.viewpager);
        // The listener is attached before setAdapter, so swipes always keep tabIndex in sync.
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        // Starts on tabIndex 0; setTab is not called here, so the initial tab look comes from the
        // layout.
        mViewPager.setCurrentItem(tabIndex);
        mViewPager.requestDisallowInterceptTouchEvent(true);

        // Enables load-more on the shared layout for both pages.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull goes to whichever fragment matches tabIndex; any index other than 0 goes
                // to the evaluation fragment.
                if (tabIndex == 0) {
                    flyRecordFragment.load(refresh);
                } else {
                    evaluateFragment.load(refresh);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (tabIndex == 0) {
                    flyRecordFragment.load(loadMore);
                } else {
                    evaluateFragment.load(loadMore);
                }
            }
        });

        // The avatar URL is read from shared preferences and both memory and disk caches are
        // skipped, so a changed image at the same URL is refetched. The circle crop makes the
        // avatar round, and the placeholder shows until loading ends.
        Glide.with(FlyingDetailActivity.this).load(SharedPreUtil.read("headUrl"))
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);

    }

    @OnClick({R.id.text1, R.id.text2, R.id.text3, R.id.ll_reply})
    public void onViewClicked(View view) {
        // text3 is bound to this method but has no case, so clicking it does nothing.
        switch (view.getId()) {
            case R.id.text1:
                // Skipping the current tab avoids a redundant page change. Otherwise setTab styles
                // immediately, and onPageSelected runs setTab again once the pager moves.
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
            case R.id.ll_reply:
                // The callback delivers an Evaluate, which is appended to the evaluation list
                // without reloading from the server.
                evaluateUtil.setData("1", flying.guid, new ResultBack() {
                    @Override
                    public void onResultBack(Object object) {
                        Evaluate evaluate = (Evaluate) object;
                        evaluateFragment.addData(evaluate);
                    }
                });
                break;
        }
    }

    private void setTab() {
        // Both underlines are hidden first, so exactly one is visible after the switch for index 0
        // or 1.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0 ? true : false);
        text2.setSelected(tabIndex == 1 ? true : false);

        switch (tabIndex) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                // The reply bar appears only with the evaluation page.
                llBottom.setVisibility(View.GONE);
                break;
            case 1:
                line2.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe updates tabIndex, so later refreshes reach the page now shown.
            tabIndex = position;
            setTab();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


}
