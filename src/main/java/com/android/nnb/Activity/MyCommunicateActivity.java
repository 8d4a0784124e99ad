/*
 * Hosts one MyCommunicateFragment in a ViewPager and passes results from a detail screen back to
 * it. The title depends on whether an "expertUerId" extra was supplied. onActivityResult updates a
 * single fragment item when request 3002 returns OK with a Communicate and a position.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Communicate;
import com.android.nnb.fragment.MyCommunicateFragment;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class MyCommunicateActivity extends BaseActivity {
    private ViewPager mViewPager;
    private FragmentManager mFragmentManager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    private MyCommunicateFragment communicateFragment;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private WebServiceRequest request;

    private String expertUerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_communicate);
        request = new WebServiceRequest();
        // The fragment list must be filled before intiView builds the pager adapter over it.
        initFragmetList();
        intiView();
    }

    public void initFragmetList() {
        communicateFragment = new MyCommunicateFragment();
        // The fragment is given this activity before it is attached to the pager.
        communicateFragment.setActivity(this);
        mFragmentList.add(communicateFragment);
    }

    private void intiView() {
        expertUerId = getIntent().getStringExtra("expertUerId");
        // A supplied expertUerId selects the other-user title; without it the title is the user's
        // own circle.
        if (expertUerId != null) {
            initTileView("他的圈子");
        } else {
            initTileView("我的圈子");
        }
        mFragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                // data is checked first because reading extras from a missing Intent would throw
                // here.
                if (requestCode == 3002&&data!=null) {
                    int position = data.getExtras().getInt("position");
                    Communicate communicate = (Communicate) data.getExtras().getSerializable("Communicate");
                    // position indexes the fragment's list; a result without a Communicate leaves
                    // that list unchanged.
                    if (communicate != null) {
                        communicateFragment.updtaeDataStatue(communicate, position);
                    }
                }
            }
    }

}
