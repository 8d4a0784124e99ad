// Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart (not served by
// Maven Central). A View that draws each data set of its LineData as a polyline with dots, scaled
// to the x and y range of all entries, with the y range written at the left and each set's label
// in its colour at the top and the x axis's labels at the bottom; with no entries it shows the
// no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Unlike MPAndroidChart, where the x axis labels sit at the top by default, the legend sits below
 * the chart, the left and right y axes and grid lines are drawn, and dragging and pinch zoom work,
 * this stub writes the x labels at the bottom and the data set labels at the top, shows only the
 * smallest and largest y at the left, draws no grid, and ignores touch.
 */
public class LineChart extends View {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private String noDataText = "No chart data available.";
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(11 * density);
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        textPaint.setColor(0xFF666666);
        if (minX > maxX) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float text = textPaint.getTextSize();
        float left = text * 4, top = text * 2, right = getWidth() - text, bottom = getHeight() - text * 2;
        float spanX = maxX > minX ? maxX - minX : 1;
        float spanY = maxY > minY ? maxY - minY : 1;

        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.valueOf(maxY), left - text / 2, top + text / 2, textPaint);
        canvas.drawText(String.valueOf(minY), left - text / 2, bottom, textPaint);

        if (xAxis.getValueFormatter() != null && xAxis.getLabelCount() > 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            int count = xAxis.getLabelCount();
            for (int i = 0; i < count; i++) {
                float value = count > 1 ? minX + (maxX - minX) * i / (count - 1) : minX;
                float x = left + (value - minX) / spanX * (right - left);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value), x, getHeight() - text / 2, textPaint);
            }
        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        float labelX = left;
        for (ILineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            textPaint.setColor(set.getColor());
            if (set.getLabel() != null) {
                canvas.drawText(set.getLabel(), labelX, text, textPaint);
                labelX += textPaint.measureText(set.getLabel()) + text;
            }
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getValues()) {
                float x = left + (e.getX() - minX) / spanX * (right - left);
                float y = bottom - (e.getY() - minY) / spanY * (bottom - top);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, linePaint);
        }
    }
}
