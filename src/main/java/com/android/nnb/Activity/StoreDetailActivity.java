/*
 * Shows one store's details from a DefendControl passed in the launching Intent under
 * "farmResources": a blurred header image, the user's round avatar, the store's name, address,
 * phone, distance and score, and a two-page pager holding a commodity fragment and an evaluation
 * fragment. onCreate has to run in this order: bind views, read the extra, build the fragments,
 * then call initView and initData. The fragments are handed the bound refresh layout and the store
 * data, and initView gives the finished fragment list to the adapter. tabIndex is the shared
 * state: tab clicks and page swipes write it, and the refresh layout's pull and load-more
 * callbacks read it to choose a fragment.
 */
package com.android.nnb.Activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.android.nnb.fragment.CommodityFargment;
import com.android.nnb.fragment.EvaluateFragment;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.GlideBlurTransformation;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StatusBarCompat;
import com.android.nnb.widget.MyScrollView;
import com.android.nnb.widget.PersonalViewpager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends BaseActivity {
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.rl_menu3)
    RelativeLayout rlMenu3;
    @BindView(R.id.viewpager)
    PersonalViewpager mViewPager;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_head)
    ImageView ivHead;

    /**
     * The store record read from the Intent; every text field and both fragments read from it, so
     * the extra must be present before initFragmetList runs.
     */
    private DefendControl data;
    private ImageView imageView;
    /**
     * Both views are resized to the status bar height in initView, and viewTopBar's background is
     * switched by the scroll listener.
     */
    private View viewTop, viewTopBar;
    private TextView textViewName, textViewAddress;
    private MyScrollView scrollView;
    EvaluateUtil evaluateUtil;

    /**
     * Mode codes passed to the fragments' load methods: 1 from pull-to-refresh, 2 from load-more.
     */
    private final int refresh = 1;
    private final int loadMore = 2;
    /**
     * Page index that matches the positions in mFragmentList: 0 is the commodity page, 1 is the
     * evaluation page.
     */
    private int tabIndex = 0;

    private FragmentManager mFragmentManager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * The order of the list is the page order, so it has to stay commodity first and evaluation
     * second to match tabIndex.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    CommodityFargment commodityFargment;
    EvaluateFragment evaluateFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        ButterKnife.bind(this);
        //适配状态栏
        StatusBarCompat.setStatusBar(this);
        // The Serializable extra is cast to DefendControl, so an extra of any other type throws
        // ClassCastException here.
        data = (DefendControl) getIntent().getSerializableExtra("farmResources");
        initFragmetList();
        initView();
        initData();
    }

    /**
     * Both fragments get this activity and the shared refresh layout. The evaluation fragment also
     * gets "2" and the store guid, the same pair the reply handler passes to EvaluateUtil.
     */
    public void initFragmetList() {
        commodityFargment = new CommodityFargment();
        commodityFargment.setActivity(this, data,mRefreshLayout);
        evaluateFragment = new EvaluateFragment();
        evaluateFragment.setActivity(this, "2", data.guid, mRefreshLayout);
        mFragmentList.add(commodityFargment);
        mFragmentList.add(evaluateFragment);
    }

    private void initView() {
        evaluateUtil = new EvaluateUtil(this);
        text1.setText("商品");
        text2.setText("评价");
        // The third menu slot is hidden, which leaves two tabs.
        rlMenu3.setVisibility(View.GONE);




        imageView = (ImageView)findViewById(R.id.image);

        textViewName = (TextView)findViewById(R.id.tv_name);
        textViewAddress =(TextView)findViewById(R.id.tv_address);
        viewTop = findViewById(R.id.view_top);
        viewTopBar = findViewById(R.id.view_top_bar);
        scrollView = (MyScrollView)findViewById(R.id.scrollView);
        // Both top spacers take exactly the status bar height; for example, a 72 px status bar
        // makes each spacer 72 px tall.
        int statusBarHeight =StatusBarCompat.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = viewTop.getLayoutParams();
        layoutParams.height= statusBarHeight;
        viewTop.setLayoutParams(layoutParams);
        layoutParams = viewTopBar.getLayoutParams();
        layoutParams.height= statusBarHeight;
        viewTopBar.setLayoutParams(layoutParams);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                //Rect可以返回一个矩形的，处在第一象限的范围（视图与父布局的相对位置）
                Rect localRect = new Rect();
                // getLocalVisibleRect overwrites this rect and returns true while any part of the
                // header image is on screen. The bar stays all_trans until the image scrolls fully
                // out of view, and then it turns half_trans.
                scrollView.getHitRect(localRect);
                //通过getLocalVisibleRect返回View的显示范围
                if (imageView.getLocalVisibleRect(localRect)){
                    viewTopBar.setBackgroundResource(R.color.all_trans);
                }
                else {
                    viewTopBar.setBackgroundResource(R.color.half_trans);
                }
            }
        });
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (PersonalViewpager)findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        // tabIndex is 0 here, so the commodity page shows first. setTab is not called, so the
        // underlines and bottom bar keep their layout-defined state until the first tab change.
        mViewPager.setCurrentItem(tabIndex);
        // Asks the pager's parents not to intercept the current touch stream.
        mViewPager.requestDisallowInterceptTouchEvent(true);
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // 0 routes to the commodity fragment and any other value routes to the evaluation
                // fragment; the same rule is used for load-more below.
                if (tabIndex == 0) {
                    commodityFargment.load(refresh);
                } else {
                    evaluateFragment.load(refresh);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (tabIndex == 0) {
                    commodityFargment.load(loadMore);
                } else {
                    evaluateFragment.load(loadMore);
                }
            }

        });

    }

    private void initData() {
        try {
            // Loads a half-size thumbnail first and blurs the result, with a default image while
            // it loads. An exception thrown while building the request is printed, and initData
            // continues.
            Glide.with(this).load(data.imgUrl).thumbnail(0.5f).apply(RequestOptions.bitmapTransform(new GlideBlurTransformation(this))).placeholder(R.mipmap.icon_default_image).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The avatar URL comes from the "headUrl" preference. Memory and disk caching are both
        // skipped, so a changed avatar is fetched again each time this screen opens. The image is
        // cropped to a circle.
        Glide.with(this).load(SharedPreUtil.read("headUrl")).placeholder(R.mipmap.icon_user_head).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        textViewName.setText(data.name);
        textViewAddress.setText(data.address);
        tvCall.setText(data.telPhone);
        // A distance of exactly 0 is treated as having no location; any other value is formatted
        // by MapUtil.getLength.
        if (data.distance==0){
            tvDistance.setText("暂无定位");
        }else {
            tvDistance.setText(MapUtil.getLength(data.distance));
        }
        // A score of exactly 0 shows the noscore string. Any other score is formatted with df,
        // which this class does not declare, followed by a unit suffix.
        if(data.score==0){
            tvScore.setText(getResources().getString(R.string.noscore));
        }else {
            tvScore.setText(df.format(data.score) + "分");
        }

    }


    /**
     * A single handler covers back, call, both tab headers and the reply area.
     */
    @OnClick({R.id.rl_back, R.id.iv_call, R.id.text1, R.id.text2, R.id.ll_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_call:
                // The number is dialled only after the user confirms it in the dialog.
                showAlertDialog("确定致电 " + data.telPhone + " ?", "确定", R.color.base_color, new PositiveButtonClick() {
                    @Override
                    public void onClick() {
                        callPhone(data.telPhone);
                    }
                });
                break;
            case R.id.text1:
                // Tapping the tab that is already current does nothing. Otherwise the header is
                // redrawn, and moving the pager fires onPageSelected, which runs setTab again with
                // the same index.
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
                // Uses the same "2" and guid as the evaluation fragment. The returned object is
                // cast to Evaluate and appended to that fragment's list, and a result of any other
                // type throws ClassCastException.
                evaluateUtil.setData("2", data.guid, new ResultBack() {
                    @Override
                    public void onResultBack(Object mObject) {
                        Evaluate evaluate =(Evaluate)mObject;
                        evaluateFragment.addData(evaluate);
                    }
                });
                break;
        }
    }

    /**
     * Hides both underlines, then shows the one for tabIndex. The bottom bar is visible only on
     * tab 1. Any index other than 0 or 1 leaves both underlines hidden and the bottom bar
     * unchanged.
     */
    private void setTab() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);
        switch (tabIndex) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                break;
            case 1:
                line2.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                break;

        }

    }


    /**
     * Keeps tabIndex in step with swipes, so refresh and load-more always reach the page that is
     * showing.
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
