package com.android.nnb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each, in list order.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so getCount follows the caller's list. Changing that list needs
     * notifyDataSetChanged.
     */
    private List<Fragment> list;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to size - 1.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
