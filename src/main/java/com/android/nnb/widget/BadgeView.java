/*
 * A TextView styled entirely in code as a rounded badge. Colours come from app resources, and
 * sizes are dp values multiplied by the display density. setBadgeCount changes only the text;
 * showing or hiding the badge is left to the caller.
 */
package com.android.nnb.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.android.nnb.R;

/**
 * Unread-count badge: a small round red label with white text. Counts over 99 show as "99+".
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColor(R.color.widget_badge_text));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Converts dp to pixels: 4 dp at density 2 gives 8 px of side padding.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) (16 * getResources().getDisplayMetrics().density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.widget_badge));
        // The corner radius is half the 16 dp minimum width, so narrow badges have fully rounded
        // ends.
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public void setBadgeCount(int count) {
        // 100 shows as "99+" and 5 as "5"; zero and negative counts are shown as plain numbers.
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
