// Stand-in for com.xujiaji.happybubble.BubbleDialog of the happy-bubble library (not served by
// Maven Central). A plain Dialog holding the added content view, shown at the top end of the
// window below the status bar and offset by setOffsetY, with a transparent background when asked;
// no bubble-arrow drawing.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Placement ignores the stored position and any clicked view here, unlike the library, which opens
 * the bubble on that side of the clicked view.
 */
public class BubbleDialog extends Dialog {

    /** Side of the anchor on which the bubble opens. */
    public enum Position {
        BOTTOM
    }

    private Position position = Position.BOTTOM;
    private int offsetY;
    private boolean calBar;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Whether the status bar height is added to the vertical placement. */
    public void calBar(boolean calBar) {
        this.calBar = calBar;
    }

    public void setTransParentBackground() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void addContentView(View view) {
        setContentView(view);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.END;
            lp.y = offsetY + (calBar ? statusBarHeight() : 0);
            window.setAttributes(lp);
        }
        super.show();
    }

    private int statusBarHeight() {
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }
}
