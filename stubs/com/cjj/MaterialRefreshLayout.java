// Stand-in for com.cjj.MaterialRefreshLayout of the MaterialRefreshLayout library (not served by
// Maven Central). A small pull-to-refresh FrameLayout around one child list: pulling the child
// down while it is at its top calls onRefresh, pulling it up while it is at its bottom (with
// load-more enabled) calls onRefreshLoadMore. The child follows the finger while pulled and
// springs back on release; no wave or progress drawing.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    /** Pull distance in pixels past which releasing the finger starts a refresh or load. */
    private final float triggerDistance;
    private float downY;
    private boolean dragging;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Only clears the flag that blocks new pulls; there is no header or progress view to hide,
     * unlike the library.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void settle() {
        View child = child();
        if (child != null) {
            child.setTranslationY(0);
        }
    }

    /** True when a move of dy (positive = finger down) should start a pull on the child. */
    private boolean canPull(float dy) {
        View child = child();
        if (child == null || refreshing || loadingMore || listener == null) {
            return false;
        }
        if (dy > touchSlop) {
            return !child.canScrollVertically(-1);
        }
        if (dy < -touchSlop) {
            return loadMore && !child.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View child = child();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: start tracking here.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(dy)) {
                    dragging = true;
                }
                if (dragging && child != null) {
                    child.setTranslationY(Math.max(-triggerDistance, Math.min(triggerDistance, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    settle();
                    if (dy >= triggerDistance) {
                        refreshing = true;
                        listener.onRefresh(this);
                    } else if (-dy >= triggerDistance && loadMore) {
                        loadingMore = true;
                        listener.onRefreshLoadMore(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
