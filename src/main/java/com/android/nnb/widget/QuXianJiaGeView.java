/*
 * Draws a price line chart. setYValues copies the list and invalidates, and every onDraw pass
 * recomputes the layout from the view size, padding and current points. The plot box leaves 40dp
 * on the left for the min and max labels, 16dp on the right, and two text heights above and below
 * for the price and day labels. Points are spaced evenly by list index, not by day, and y scales
 * linearly between the lowest and highest price.
 */
package com.android.nnb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.nnb.R;
import com.android.nnb.bean.PointDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Price curve: the points given to setYValues, in order, from left to right. Each point is drawn
 * as a dot joined to the next, with its price above it and its day below the axis; the vertical
 * scale runs from the lowest to the highest price, which are written at the left.
 */
public class QuXianJiaGeView extends View {

    private List<PointDataBean> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuXianJiaGeView(Context context) {
        this(context, null);
    }

    public QuXianJiaGeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(getResources().getColor(R.color.widget_curve_line));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(getResources().getColor(R.color.widget_curve_axis));
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(getResources().getColor(R.color.widget_text_minor));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Replaces the points and redraws. */
    public void setYValues(List<PointDataBean> values) {
        // Copying means later changes to the caller's list do not show until setYValues is called
        // again; values must not be null, since the ArrayList copy constructor throws on null.
        points = new ArrayList<>(values);
        invalidate();
    }

    /** Wrap content gives a 200dp high curve. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        // resolveSize uses the 200dp height under UNSPECIFIED, caps it at the limit under AT_MOST,
        // and takes the parent's size under EXACTLY; the width follows the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + 40 * density;
        float right = getWidth() - getPaddingRight() - 16 * density;
        float top = getPaddingTop() + textHeight * 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        // Nothing is drawn when padding and label margins leave no room for the plot box.
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        if (points.isEmpty()) {
            return;
        }

        float min = Float.MAX_VALUE;
        // Starts at -Float.MAX_VALUE, the most negative float, rather than Float.MIN_VALUE, which
        // is the smallest positive one.
        float max = -Float.MAX_VALUE;
        for (PointDataBean point : points) {
            min = Math.min(min, point.getPrice());
            max = Math.max(max, point.getPrice());
        }
        float range = max - min;
        // The max label is lowered by a third of the text height to line up with the top of the
        // box; the min label's baseline sits on the x axis.
        canvas.drawText(format(max), getPaddingLeft(), top + textHeight / 3, textPaint);
        canvas.drawText(format(min), getPaddingLeft(), bottom, textPaint);

        int count = points.size();
        // Five points on a 300px wide box give a step of 75, so x runs left, left+75 up to
        // left+300; a single point is centred instead, which avoids dividing by zero.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            PointDataBean point = points.get(i);
            float x = count > 1 ? left + step * i : (left + right) / 2;
            // Example: prices 10 to 20 with top 20 and bottom 180 put price 15 at 180 − 0.5·160 =
            // 100. When all prices are equal the range is 0 and every point sits on the middle
            // line.
            float y = range == 0 ? (top + bottom) / 2 : bottom - (point.getPrice() - min) / range * (bottom - top);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Dots use axisPaint, whose default fill style draws solid circles.
            canvas.drawCircle(x, y, 3 * density, axisPaint);
            String price = format(point.getPrice());
            canvas.drawText(price, x - textPaint.measureText(price) / 2, y - textHeight / 2, textPaint);
            String day = point.getDay() == null ? "" : point.getDay();
            canvas.drawText(day, x - textPaint.measureText(day) / 2, bottom + textHeight * 1.5f, textPaint);
        }
        // The line is drawn last, so it lies over the dots and labels.
        canvas.drawPath(path, linePaint);
    }

    private static String format(float value) {
        // Whole values print without a decimal part, e.g. 12.0 becomes "12" while 12.5 stays
        // "12.5".
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
