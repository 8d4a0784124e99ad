/*
 * Shows and hides its last child with a slide while the other children stay in place. The drawer's
 * visibility is the open state, so open and close each check it first and repeated calls do
 * nothing. onFinishInflate hides the drawer once the XML children exist.
 */
package com.android.nnb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A layout with a drawer that drops down from the top over the content. In XML the first child is
 * the content and the last child is the drawer; the drawer stays hidden until openDrawerView().
 */
public class VerticalDrawerLayout extends FrameLayout {

    private static final int DURATION = 250;

    public VerticalDrawerLayout(Context context) {
        super(context);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = getDrawerView();
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    private View getDrawerView() {
        // With one child or none there is no drawer, and open and close then return at once.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    public void openDrawerView() {
        View drawer = getDrawerView();
        if (drawer == null || drawer.getVisibility() == VISIBLE) {
            return;
        }
        // The drawer is made visible before the animation starts, so it can be drawn while it
        // slides from one full height above (-1 relative to itself) down to its place.
        drawer.setVisibility(VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        drawer.startAnimation(animation);
    }

    public void closeDrawer() {
        View drawer = getDrawerView();
        if (drawer == null || drawer.getVisibility() != VISIBLE) {
            return;
        }
        // The drawer is set GONE before the slide up. ViewGroup still draws a child that has a
        // running animation, so it slides out of sight instead of vanishing at once.
        drawer.setVisibility(GONE);
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        animation.setDuration(DURATION);
        drawer.startAnimation(animation);
    }
}
