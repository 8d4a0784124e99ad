/*
 * Fragment that inflates the personal circle layout and keeps the PersonalHomeActivity handed to
 * startActivity; its view, listener and load hooks have no body.
 */
package com.android.nnb.Activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nnb.Activity.home.PersonalHomeActivity;
import com.android.nnb.R;
import com.android.nnb.fragment.BaseFragment;

/**
 * 个人主页--圈子
 */

public class PersonalCircleFragment extends BaseFragment {

    /** 主页对象 */
    private PersonalHomeActivity activity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment machinery, not the inflater, adds the view to the
        // container.
        return inflater.inflate(R.layout.view_personal_commun,container,false);
    }

    /**
     * 启动启动对象
     *
     * @param activity PersonalHomeActivity
     */
    public void startActivity(PersonalHomeActivity activity) {
        // Only stores the reference; nothing is started here despite the method name.
        this.activity = activity;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
    }
}
