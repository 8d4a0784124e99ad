/*
 * Hosts five tab fragments in a pager and keeps the bottom bar's highlight in step with the
 * current page. Each fragment gets this activity through setActivity. Fragments call back into it
 * (versionUpdate, setMessageVisible, checkPermissions) and start screens whose results arrive in
 * onActivityResult. There the request code picks which fragment to refresh. Codes 1001 and
 * loginCode are handled whatever the result code; every other code needs RESULT_OK. onCreate also
 * starts location once permission is granted and creates the chat event listener, which onDestroy
 * unregisters.
 */
package com.android.nnb.Activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.android.nnb.Activity.main.fragment.CommunicateFragment;
import com.android.nnb.Activity.main.fragment.ExpertFragment;
import com.android.nnb.Activity.main.fragment.FarmingFragment2;
import com.android.nnb.Activity.main.fragment.MainFragment;
import com.android.nnb.Activity.main.fragment.MineFragment;
import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Communicate;
import com.android.nnb.entity.Expert;
import com.android.nnb.jmessage.GlobalEventListener;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: five tabs (home, fields, circle, experts, mine) in a pager switched by the bottom
 * bar. The tabs start other screens through this activity, so their results arrive here and are
 * handed to the tab that asked.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code of the location request; onRequestPermissionsResult reacts only to this one.
     */
    private static final int locationPermission = 1101;
    /**
     * Request code of the contacts request, whose result goes only to the superclass.
     */
    private static final int contactsPermission = 1102;

    private CustomViewPager viewPager;
    private LinearLayout[] tabs;
    private TextView[] tabTexts;
    private View viewMessage;

    /**
     * Fragment references are kept so results and the public methods can reach each tab directly;
     * initView must set them before any of those run.
     */
    private MainFragment mainFragment;
    private FarmingFragment2 farmingFragment2;
    private CommunicateFragment communicateFragment;
    private ExpertFragment expertFragment;
    private MineFragment mineFragment;

    private GlobalEventListener globalEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        startLocation();
        // 聊天通知的监听
        globalEventListener = new GlobalEventListener(this);
    }

    private void initView() {
        mainFragment = new MainFragment();
        mainFragment.setActivity(this);
        farmingFragment2 = new FarmingFragment2();
        farmingFragment2.setActivity(this);
        communicateFragment = new CommunicateFragment();
        communicateFragment.setActivity(this);
        expertFragment = new ExpertFragment();
        expertFragment.setActivity(this);
        mineFragment = new MineFragment();
        mineFragment.setActivity(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mainFragment);
        fragments.add(farmingFragment2);
        fragments.add(communicateFragment);
        fragments.add(expertFragment);
        fragments.add(mineFragment);

        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        viewPager.setScanScroll(false);
        // All pages stay alive: a page's view, once destroyed, would come back with its bindings
        // cleared.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        // Keeps the bar in sync whenever the page changes, whether from a tab click or from
        // setCurrentItem elsewhere.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
        });

        // The order must match the fragments list: tab i selects page i.
        tabs = new LinearLayout[]{
                (LinearLayout) findViewById(R.id.ll_home),
                (LinearLayout) findViewById(R.id.ll_farming),
                (LinearLayout) findViewById(R.id.ll_quanzi),
                (LinearLayout) findViewById(R.id.ll_expert),
                (LinearLayout) findViewById(R.id.ll_mine)};
        tabTexts = new TextView[]{
                (TextView) findViewById(R.id.tv_home),
                (TextView) findViewById(R.id.tv_farming),
                (TextView) findViewById(R.id.tv_quanzi),
                (TextView) findViewById(R.id.tv_expert),
                (TextView) findViewById(R.id.tv_mine)};
        viewMessage = findViewById(R.id.view_message);
        // All five tabs share one listener, onClick, which finds the clicked tab's index.
        for (LinearLayout tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The pager starts on page 0, so the first tab is highlighted at start.
        setTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                // A jump without smooth scrolling; setTab runs here and again through
                // onPageSelected, which only re-applies the same state.
                viewPager.setCurrentItem(i, false);
                setTab(i);
            }
        }
    }

    private void setTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            // Only the selected tab gets base_color; the other four are gray.
            tabTexts[i].setTextColor(getResources().getColor(i == index ? R.color.base_color : R.color.gray));
        }
    }

    /**
     * 开启定位，定位结果由LocationHelper保存
     */
    private void startLocation() {
        // Permission already granted: getInstance alone starts location. Otherwise the result
        // comes back through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.getInstance();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, locationPermission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, is checked. If it is denied, location stays off
        // until the next onCreate.
        if (requestCode == locationPermission && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.getInstance();
        }
    }

    /**
     * 版本更新，由“我的”菜单调用
     */
    public void versionUpdate() {
        // Forwards to the Mine tab, which owns the update logic.
        mineFragment.versionUpdate();
    }

    /**
     * 有未读消息时在“我的”上显示红点
     */
    public void setMessageVisible() {
        // Nothing in this class hides the dot again once shown.
        viewMessage.setVisibility(View.VISIBLE);
    }

    /**
     * 请求读取通讯录的权限
     */
    public void checkPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, contactsPermission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This first switch runs before the result check because DistrictActivity sets no result,
        // and a login change should refresh the tabs however the screen returned.
        switch (requestCode) {
            case 1001:
                // 选择区县（DistrictActivity只保存选择，不设置结果）
                mainFragment.updateDistrict();
                break;
            case loginCode:
                // 登录、退出或用户信息改变
                mainFragment.updateDistrict();
                farmingFragment2.reStatus = true;
                farmingFragment2.loading();
                mineFragment.upDataUser();
                // The circle and expert tabs re-check the login when they are shown again.
                if (viewPager.getCurrentItem() == 2) {
                    communicateFragment.refresh();
                } else if (viewPager.getCurrentItem() == 3) {
                    expertFragment.refresh();
                }
                break;
        }
        // From here on, cancelled or failed returns leave the tabs unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Both codes lead to the same full reload of the fields tab.
            case 2001:
            case 2002:
                // 田块修改、删除或添加
                farmingFragment2.reStatus = true;
                farmingFragment2.loading();
                break;
            case CommunicateFragment.addCommu:
                // 发布交流圈
                if (data != null && data.getSerializableExtra("Communicate") != null) {
                    communicateFragment.addComminite((Communicate) data.getSerializableExtra("Communicate"));
                }
                break;
            case CommunicateFragment.updateDetail:
                // 交流圈详情返回
                if (data != null && data.getSerializableExtra("Communicate") != null) {
                    // A missing "position" defaults to 0, so the first item would be the one
                    // updated.
                    communicateFragment.updtaeDataStatue((Communicate) data.getSerializableExtra("Communicate"),
                            data.getIntExtra("position", 0));
                }
                break;
            case 4001:
                // 专家详情返回 (MyFollowActivity reads the same result under "expert")
                if (data != null) {
                    // Both key spellings are accepted: "expert" first, then "Expert".
                    Expert expert = (Expert) data.getSerializableExtra("expert");
                    if (expert == null) {
                        expert = (Expert) data.getSerializableExtra("Expert");
                    }
                    if (expert != null) {
                        expertFragment.updtaeData(expert, data.getIntExtra("position", 0));
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes away so the listener created in onCreate stops
        // receiving chat events for it.
        JMessageClient.unRegisterEventReceiver(globalEventListener);
        super.onDestroy();
    }
}
