package com.android.nnb.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager whose vertical scrolling can be switched off, so the grid scrolls with its
 * parent.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * When false, canScrollVertically reports false, so the RecyclerView leaves vertical drags to
     * its parent.
     */
    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must allow it, so turning scroll back on still depends on the grid's own
        // orientation.
        return scrollEnabled && super.canScrollVertically();
    }
}
