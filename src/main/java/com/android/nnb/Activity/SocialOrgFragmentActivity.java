/*
 * Store home page. It reads a StoreEntity from the intent and builds two fragments, labelled
 * "农用物资" and "农业服务", that both receive the store and this activity. The fragments are shown in a
 * NoScrollViewPager, under a header with the store name, address, phone, round avatar and cover
 * image. tabIndex is shared between label clicks and the pager's page listener, and setTab keeps
 * the selected label and its underline in step with it. The edit entry opens EditorStoresActivity
 * and is made visible only for specialType "1".
 */
package com.android.nnb.Activity;

import android.content.Intent;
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

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Expert;
import com.android.nnb.entity.StoreEntity;
import com.android.nnb.fragment.SocialOrgOneFragment;
import com.android.nnb.fragment.SocialOrgTwoFragment;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.widget.NoScrollViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SocialOrgFragmentActivity extends BaseActivity implements View.OnClickListener {


    private int tabIndex = 0;
    private TextView tv_name;
    private TextView tv_address;
    private TextView text1;
    private TextView text2;
    public ImageView tv_social_img;

    public StoreEntity storeEntity;

    @BindView(R.id.image)
    ImageView image;
    private FragmentManager mFragmentManager;
    public NoScrollViewPager mViewPager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private SocialOrgOneFragment socialOrgOneFragment;
    public SocialOrgTwoFragment socialOrgTwoFragment;

    public LinearLayout ll_editor;
    private TextView tv_call;


    /**
     * Must run after storeEntity is read and before initView, because the pager adapter takes
     * mFragmentList when it is built. The order of the adds gives the tab indices 0 and 1.
     */
    public void initFragmetList() {
        socialOrgOneFragment = new SocialOrgOneFragment(storeEntity);
        socialOrgOneFragment.setActivity(this);
        mFragmentList.add(socialOrgOneFragment);
        socialOrgTwoFragment = new SocialOrgTwoFragment(storeEntity);
        socialOrgTwoFragment.setActivity(this);
        mFragmentList.add(socialOrgTwoFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_detail);
        ButterKnife.bind(this);

        // initView dereferences storeEntity without a null check, so the intent must carry
        // "storeEntity".
        storeEntity = (StoreEntity) getIntent().getSerializableExtra("storeEntity");
        initFragmetList();

        initView();

    }

    private TextView line1, line2;

    private void initView() {
        initTileView("店铺首页");

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_name.setText(storeEntity.StoresName);
        tv_address.setText(storeEntity.Address);
        tv_call.setText(storeEntity.Telphone);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        ll_editor = (LinearLayout) findViewById(R.id.ll_editor);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);

        // The third menu item is hidden, leaving exactly the two tabs that match the two
        // fragments.
        findViewById(R.id.rl_menu3).setVisibility(View.GONE);
        text1.setText("农用物资");
        text2.setText("农业服务");

        tv_social_img = findViewById(R.id.tv_social_img);

        mFragmentManager = getSupportFragmentManager();
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        mViewPager.setCurrentItem(tabIndex);


        // The placeholder shows while loading, and CircleCrop turns the avatar into a circle.
        Glide.with(this).load(storeEntity.Head_CoverImg).placeholder(R.mipmap.icon_noingye).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(tv_social_img);
        Glide.with(this).load(storeEntity.CoverImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image);

        ll_editor.setOnClickListener(this);
        // Only "1" makes the edit entry visible here; for any other value it keeps the visibility
        // set in the layout.
        if (SharedPreUtil.read("specialType").equals("1")) {
            ll_editor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_editor:
                Intent intent = new Intent();
                intent.setClass(this, EditorStoresActivity.class);
                // The editor receives the store GUID and type "1".
                intent.putExtra("StoresGuid", storeEntity.StoreGUID);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.text1:
                // Tapping the tab already selected does nothing.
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
        }

    }

    private void setTab() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        text1.setSelected(tabIndex == 0);
        text2.setSelected(tabIndex == 1);
        // setTab also moves the pager, so a label tap and a page change both end in the same
        // state: page, selected label and underline all follow tabIndex.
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


    ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Every page change, whatever caused it, updates tabIndex, so the labels stay in sync
            // with the visible page.
            tabIndex = i;
            setTab();

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 4001 carry a position int and a serialized Expert in their
        // extras.
        if (requestCode == 4001 && data != null) {
            Bundle bundle = data.getExtras();
            int position = bundle.getInt("position");
            Expert expert = (Expert) bundle.getSerializable("expert");

        }
    }
}
