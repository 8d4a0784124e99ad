/*
 * Hosts three child list fragments (all posts, the user's own posts, the user's replies) in a
 * pager whose pages are chosen only through three text tabs. The field index records the selected
 * tab, and refresh, update and add calls from outside are forwarded to the child on that page.
 * initView(View) builds the child list and passes each child the activity given to setActivity, so
 * setActivity has to be called first. viewLoad then selects the first tab and attaches the
 * children through this fragment's child manager.
 */
package com.android.nnb.Activity.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.ViewPagerFragmentAdapter;
import com.android.nnb.entity.Communicate;
import com.android.nnb.fragment.BaseFragment;
import com.android.nnb.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class CommunicateFragment extends BaseFragment {
    public static final int woyaomai_ = 3011;
    public static final int updateDetail = 3002;//查看、刷新详情
    /**
     * Request code CommunicateMeFragment uses when it starts AddCommunicateActivity for a result.
     */
    public static final int addCommu = 3001;
    public static final int woyaomai = 3001;
    Unbinder unbinder;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.view_commun_pager)
    CustomViewPager viewCommunPager;
    /**
     * Selected tab and pager page: 0 all posts, 1 own posts, 2 replies. It starts at 0, matching
     * text1 being selected and setCurrentItem(0) in initView().
     */
    int index = 0;
    private MainActivity activity;
    private FragmentManager mFragmentManager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Filled once in initFragmetList in page order, so position n in the pager is the child for
     * index n.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    CommunicateAllFragment allFragment;
    CommunicateMeFragment meFragment;
    MyReplyFragment myReplyFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_commun_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void initView(View mRootView) {
        initFragmetList();
    }

    @Override
    protected void viewLoad() {
        initView();
    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each child receives the current value of activity, so a later setActivity call does not
     * reach children already built.
     */
    private void initFragmetList() {
        allFragment = new CommunicateAllFragment();
        allFragment.setActivity(activity);
        mFragmentList.add(allFragment);
        meFragment = new CommunicateMeFragment();
        meFragment.setActivity(activity);
        mFragmentList.add(meFragment);
        myReplyFragment = new MyReplyFragment();
        myReplyFragment.setActivity(activity);
        mFragmentList.add(myReplyFragment);

    }

    /**
     * Any index other than 0 or 1 is sent to the replies page, so a value of 2 refreshes
     * myReplyFragment.
     */
    public void refresh() {
        if (index == 0) {
            allFragment.refresh();
        } else if (index == 1) {
            meFragment.refresh();
        } else {
            myReplyFragment.refresh();
        }
    }

    private void initView() {
        text1.setSelected(true);
        viewCommunPager.setScanScroll(false);
        // The children are attached through this fragment's child manager, not the activity's
        // manager.
        mFragmentManager = getChildFragmentManager();
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        viewCommunPager.setAdapter(mViewPagerFragmentAdapter);
        viewCommunPager.setCurrentItem(0);
    }

    @Override
    protected void initListener() {


    }

    /**
     * At index 0 or 1, i is a position in that child's own list. On the replies page the arguments
     * are ignored and that child runs update() instead.
     */
    public void updtaeDataStatue(Communicate communicate, int i) {
        if (index == 0) {
            allFragment.updtaeDataStatue(communicate, i);
        } else if (index == 1) {
            meFragment.updtaeDataStatue(communicate, i);
        } else {
            myReplyFragment.update();
        }
    }

    /**
     * Only the two post lists accept a new item. While the replies tab is selected the post is not
     * added anywhere.
     */
    public void addComminite(Communicate communicate) {
        if (index == 0) {
            allFragment.addComminite(communicate);
        } else if (index == 1) {
            meFragment.addComminite(communicate);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so text1 to text3 and viewCommunPager must not be used
        // after this point.
        unbinder.unbind();
    }

    /**
     * Clicking the tab that is already selected returns early, so the selection and pager are left
     * alone.
     */
    @OnClick({R.id.text1, R.id.text2, R.id.text3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text1:
                if (index == 0) {
                    return;
                }
                index = 0;
                setTab();
                break;
            case R.id.text2:
                if (index == 1) {
                    return;
                }
                index = 1;
                setTab();

                break;
            case R.id.text3:
                if (index == 2) {
                    return;
                }
                index = 2;
                setTab();

                break;
        }
    }

    /**
     * Exactly one tab is marked selected. For example, with index 1 only text2 is selected and the
     * pager moves to page 1.
     */
    private void setTab() {
        text1.setSelected((index == 0));
        text2.setSelected((index == 1));
        text3.setSelected((index == 2));
        viewCommunPager.setCurrentItem(index);
    }
}
