/*
 * The constructor builds a vertical stack of tab row, divider and a frame. setDropDownMenu later
 * fills that frame with the content, the mask and the popup container, in that drawing order, and
 * it must run before any tab is tapped. Tab clicks go through switchMenu, which recolours the
 * tabs, shows the matching popup child and stores its index in currentTabPosition. closeMenu and
 * setTabText act on that index, so it has to match what is on screen.
 */
package com.android.nnb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.R;

import java.util.List;

/**
 * Drop-down filter menu: a row of tabs above the content. Tapping a tab opens its popup view over
 * the content (on a dimmed mask); tapping it again, or the mask, closes it. setTabText renames the
 * tab whose popup is open.
 */
public class DropDownMenu extends LinearLayout {

    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /** Index of the tab whose popup is open, -1 when closed. */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(getResources().getColor(R.color.widget_menu_back));
        // The tab row is 44dp converted to pixels by dp(); the divider below it is a fixed 1
        // pixel, not scaled by density.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View underLine = new View(context);
        underLine.setBackgroundColor(getResources().getColor(R.color.widget_divider));
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One tab per text, each opening the popup view at the same index; contentView fills the rest.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabMenuView.removeAllViews();
        // Clearing both containers lets setDropDownMenu be called again with new tabs; the
        // previous mask and popup frame are dropped with them.
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // The content goes in first, so the mask and popup frame added after it draw on top of it.
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(getResources().getColor(R.color.widget_mask));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        maskView.setVisibility(GONE);
        // Added before the popup frame, so the popup draws above the mask.
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        // WRAP_CONTENT keeps the popup frame at its own height at the top of the content area;
        // below it the mask stays visible.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View popupView : popupViews) {
            // A view can have only one parent, and addView throws if it already has one, so each
            // popup is first detached from any earlier parent.
            if (popupView.getParent() != null) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            // Popups start hidden. switchMenu shows the one whose child position equals the tab
            // index, so popupViews must be in the same order as tabTexts.
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(getResources().getColor(R.color.widget_text_unselected));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(index);
            }
        });
        // Width 0 with weight 1 shares the row equally, e.g. three tabs each take a third.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /** Opens the popup of tab index, or closes it when it is already open. */
    private void switchMenu(int index) {
        if (currentTabPosition == index) {
            closeMenu();
            return;
        }
        // Every tab is recoloured, so a previously selected tab is reset here and switching
        // straight to another tab needs no closeMenu first.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.widget_text_selected : R.color.widget_text_unselected));
        }
        // Popups are matched to tabs by child position.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = index;
    }

    /** Sets the text of the tab whose popup is open. */
    public void setTabText(String text) {
        // -1 means no popup is open, and then nothing is renamed.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        // A call while the menu is closed does nothing, so the mask click and outside callers may
        // both call it.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(
                    getResources().getColor(R.color.widget_text_unselected));
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 44dp at density 2.625 is
        // 115.5, which becomes 116 instead of 115.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
