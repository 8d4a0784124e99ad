/*
 * ScrollView that forwards each scroll position change to one optional listener, after the normal
 * ScrollView handling.
 */
package com.android.nnb.Activity.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 监听滚动
 */

public class ObservableScrollView extends ScrollView {

    public interface OnObservableScrollViewScrollChanged {
        /** 滑动时回调 */
        void onObservableScrollViewScrollChanged(int dx, int dy, int oldx, int oldy);
    }

    private OnObservableScrollViewScrollChanged mOnObservableScrollViewScrollChanged;

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnObservableScrollViewScrollChanged(OnObservableScrollViewScrollChanged mOnObservableScrollViewScrollChanged) {
        this.mOnObservableScrollViewScrollChanged = mOnObservableScrollViewScrollChanged;
    }

    public ObservableScrollView(Context context) {
        // Constructors chain down to the three-argument one, here with null attributes and default
        // style 0.
        this(context,null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int dx, int dy, int oldx, int oldy) {
        super.onScrollChanged(dx, dy, oldx, oldy);
        if(mOnObservableScrollViewScrollChanged !=null){
            // Despite the dx and dy names, ScrollView passes the new and old absolute scroll
            // offsets, not deltas.
            mOnObservableScrollViewScrollChanged.onObservableScrollViewScrollChanged(dx, dy, oldx, oldy);
        }
    }
}
