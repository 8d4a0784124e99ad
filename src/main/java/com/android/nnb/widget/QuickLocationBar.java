/*
 * Draws the 27 labels in equal horizontal bands down the view's height and maps a touch's y to the
 * same bands. onTouchEvent updates choose, tells the listener and redraws only when the band under
 * the finger changes. onDraw colours the band at choose as selected. Lifting or cancelling resets
 * choose to -1, so no band stays highlighted after the gesture.
 */
package com.android.nnb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.nnb.R;

/**
 * Side index bar with "#" and the letters A to Z. Touching or dragging over it reports the letter
 * under the finger to the listener each time it changes.
 */
public class QuickLocationBar extends View {

    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchLetterChangedListener listener;
    /**
     * Index into LETTERS of the band under the finger, or -1 when nothing is touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickLocationBar(Context context) {
        super(context);
    }

    public QuickLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickLocationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Wrap content gives a 24dp wide bar. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float singleHeight = (float) getHeight() / LETTERS.length;
        // Text is 80% of a band's height but at most 12sp, so a short bar shrinks its letters to
        // fit.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(
                    i == choose ? R.color.widget_text_selected : R.color.widget_text_unselected));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // drawText takes a baseline, here the bottom edge of band i.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a height of 540 gives 20px bands; y 45 gives 45 / 540 · 27 = 2.25, truncated to
        // 2, which is letter B.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Indexes outside the bar's range are ignored, and staying in the same band
                // reports nothing again.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.touchLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true for every action keeps the gesture on this view, so the later
                // MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
