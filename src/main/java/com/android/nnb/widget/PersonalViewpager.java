package com.android.nnb.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that takes the height of one page (wrap content), so it can sit inside a ScrollView.
 * resetHeight(index) makes it take the height of page index; until then it takes the tallest
 * page's height.
 */
public class PersonalViewpager extends ViewPager {

    /**
     * -1 means no page is chosen, so the pager takes the tallest page's height.
     */
    private int index = -1;

    public PersonalViewpager(Context context) {
        super(context);
    }

    public PersonalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int index) {
        this.index = index;
        // The new index only takes effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View page = pageView(index);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each page report its natural height instead of the
            // pager's.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (page == null) {
                height = Math.max(height, child.getMeasuredHeight());
            } else if (child == page) {
                height = child.getMeasuredHeight();
            }
        }
        // With no children or only zero-height pages, the incoming height spec is kept unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The view of page position when the pager holds fragments and that page is attached here.
     */
    private View pageView(int position) {
        PagerAdapter adapter = getAdapter();
        if (position < 0 || !(adapter instanceof FragmentPagerAdapter) || position >= adapter.getCount()) {
            return null;
        }
        Fragment fragment = ((FragmentPagerAdapter) adapter).getItem(position);
        View view = fragment.getView();
        // Only a page that is currently a child of this pager counts. Otherwise this returns null
        // and the tallest page is used.
        return view != null && view.getParent() == this ? view : null;
    }
}
