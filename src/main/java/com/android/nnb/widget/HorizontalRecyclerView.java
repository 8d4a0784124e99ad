/*
 * A RecyclerView that stops an enclosing NoScrollViewPager from swiping while the user drags more
 * horizontally than vertically. dispatchTouchEvent records the down position, compares each move
 * with it, and calls setParentNoScroll. That method walks up the parents to the first
 * NoScrollViewPager and passes it the flag. mViewParent is the cursor for that walk and is reset
 * to null once the pager is found.
 */
package com.android.nnb.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class HorizontalRecyclerView extends RecyclerView {

    private float downX;
    private float downY;
    private ViewParent mViewParent;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Runs on every event; each call walks up from this view's own parent to the outer pager.
        setParentNoScroll(false);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = e.getX();
                float y = e.getY();
                // Ties count as horizontal: a move of 10 px across and 10 px down still blocks the
                // pager.
                if (Math.abs(x - downX) >= Math.abs(y - downY)) {
                    setParentNoScroll(true);
                } else {
                    setParentNoScroll(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The pager is released on lift; ACTION_CANCEL falls to the default case, but the
                // false set at the top of the method already covers it.
                downX = 0f;
                downY = 0f;
                setParentNoScroll(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    // 沿父视图向上查找NoScrollViewPager并设置其是否禁止滑动
    private void setParentNoScroll(boolean isNoScroll) {
        // Starts at this view's own parent when no walk is in progress, otherwise continues one
        // level above the last parent checked.
        if (mViewParent == null) {
            mViewParent = getParent();
        } else {
            mViewParent = mViewParent.getParent();
        }
        if (mViewParent instanceof NoScrollViewPager) {
            ((NoScrollViewPager) mViewParent).setNoScroll(isNoScroll);
            mViewParent = null;
        } else {
            // Recurses up the parents; with no NoScrollViewPager above, the search stops once
            // getParent() returns null, and the next call restarts from this view's own parent.
            if (mViewParent != null) {
                setParentNoScroll(isNoScroll);
            }
        }
    }
}
