/*
 * Base fragment that builds its view once and delays the first data load until the fragment is
 * both created and visible. onCreateView calls the subclass hooks createView, initView and
 * initListener in that order, then onVisible; setUserVisibleHint sends each visibility change to
 * onVisible or onInvisible. onVisible calls viewLoad at most once per instance and refreshLoad on
 * every later visible call, so ViewPager tabs load lazily.
 */
package com.android.nnb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类Fragment
 */

public abstract class BaseFragment extends Fragment {
    private String TAG = BaseFragment.class.getSimpleName();
    /**
     * 是否对用户可见
     */
    public boolean isVisible;
    /**
     * 是否已加载过数据
     * 首次调用viewLoad时置为true
     */
    private boolean isLoaded;
    /**
     * 是否调用过oncreatview
     * 在viewpager下，可以用来刷新数据
     */
    private boolean isCreateView;
    /**
     * 视图
     */
    private View mRoot;

    /**
     * 设置视图是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call must come first so getUserVisibleHint returns the new value.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is cached, so later onCreateView calls return the same view and the init hooks
        // run only once.
        if (mRoot == null) {
            mRoot = createView(inflater, container, savedInstanceState);
            // Set before onVisible so its creation check can pass.
            isCreateView = true;
            initView(mRoot);
            initListener();
            //判断初始化界面是否可见，如果能见就调用onvisible方法
            onVisible();
        }
        return mRoot;
    }

    /**
     * 可见
     */
    protected void onVisible() {
        //界面可见
        isVisible = true;
        //if 已加载过数据  调用界面刷新方法（适用于TabHost、ViewPager）
        if (isLoaded) {
            // Checked before the first-load branch, so the call that performs the initial viewLoad
            // does not also refresh.
            refreshLoad();
        }
        //if 未加载过数据，界面已创建并且可见，就调用数据加载方法viewLoad
        if (!isLoaded && isCreateView && getUserVisibleHint()) {
            // Set before viewLoad so a visibility change during loading cannot start a second
            // first load.
            isLoaded = true;
            viewLoad();
        }
    }

    /**
     * 不可见
     */
    protected void onInvisible() {

        isVisible = false;
    }

    /**
     * 刷新加载
     */
    protected void refreshLoad() {

    }

    /**
     * 创建视图
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState);

    /**
     * 初始化界面
     *
     * @param mRoot
     */
    protected abstract void initView(View mRoot);

    /**
     * 初始化监听事件
     */
    protected abstract void initListener();

    /**
     * 界面加载
     *
     */
    protected abstract void viewLoad();

}
