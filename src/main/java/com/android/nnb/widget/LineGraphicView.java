/*
 * A custom View that draws a line chart: a horizontal grid with value labels, one vertical line
 * and x label per data point, then the points joined by straight lines or Bezier curves. setData
 * must be called before the first draw, since onDraw reads yRawData and xRawDatas. onSizeChanged
 * fixes the canvas size, plot height and side margin once. onDraw rebuilds xList in drawAllYLine
 * before getPoints reads it, so that order must stay.
 */
package com.android.nnb.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

public class LineGraphicView extends View {
    private static final int CIRCLE_SIZE = 10;
    private Paint mPaint;
    private Resources res;
    private DisplayMetrics dm;
    private Linestyle mStyle = Linestyle.Curve;
    /**
     * Left margin in pixels, 30 dp; the y labels are drawn at half of it.
     */
    private int blwidh;//两边空白的宽度
    /**
     * Height of the plot area in pixels; 0 means it is derived from the view height on the first
     * size change.
     */
    private int bheight = 0;//点的Y轴的高度
    private int canvasHeight;//画布的高度
    private int canvasWidth;//画布的宽
    /**
     * Cleared after the first onSizeChanged, so later size changes keep the first canvas size.
     */
    private boolean isMeasure = true;
    private int marginTop = 20;
    private int marginBottom = 40;
    private int maxValue;//设置Y轴最大值，避免数据超过垂直高度
    private int averageValue;//分成几个均分
    private Point[] mPoints;//存放所有坐标对象的数组
    private int spacingHeight;//设置几个均分
    private ArrayList<String> xRawDatas;// 横坐标的文字
    private ArrayList<Double> yRawData;// 原始纵坐标数据
    private Context mContext;

    private ArrayList<Integer> xList = new ArrayList<>();//记录每个X坐标的位置

    private enum Linestyle {//线的类型 两种类型  直线和曲线
        Line, Curve
    }

    public LineGraphicView(Context context) {
        this(context, null);
    }

    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        res = mContext.getResources();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dm = res.getDisplayMetrics();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isMeasure) {
            canvasHeight = getHeight();
            canvasWidth = getWidth();
            // A value given through setBheight before layout is kept; otherwise e.g. height 600
            // and marginBottom 40 give 560.
            if (bheight == 0)//如果没有设置 默认高度 点的Y轴坐标轴
                bheight = canvasHeight - marginBottom;
            blwidh = dip2px(30);//x轴两边的空白宽度
            isMeasure = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //重置画笔
        mPaint.setColor(Color.parseColor("#1ECC99"));
        //1.绘制背景网格
        drawAllXLine(canvas);
        // Must run before getPoints, because it fills xList with each point's x position.
        drawAllYLine(canvas);
        //2.计算点
        mPoints = getPoints();
        mPaint.setColor(Color.parseColor("#1ECC99"));
        mPaint.setStrokeWidth(dip2px(2.5f));
        mPaint.setStyle(Paint.Style.STROKE);
        //3.绘制线
        if (mStyle == Linestyle.Curve) {
            drawScrollLine(canvas);
        } else {
            drawLine(canvas);
        }
        //4.绘制点
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mPoints.length; i++) {
            // Points are filled circles of radius 5 px, not scaled by density.
            canvas.drawCircle(mPoints[i].x, mPoints[i].y, 5, mPaint);
        }
    }

    //绘制所有X轴的函数
    private void drawAllXLine(Canvas canvas) {
        for (int i = 0; i < spacingHeight + 1; i++) {
            canvas.drawLine(blwidh, bheight
                            - (bheight / spacingHeight) * i + marginTop,
                    canvasWidth - blwidh, bheight - (bheight / spacingHeight)
                            * i + marginTop, mPaint);//X轴间距
            drawText(String.valueOf(averageValue * i), blwidh / 2, bheight
                    - (bheight / spacingHeight) * i + marginTop,
                    canvas);//左边提示文字
        }
    }

    //绘制所有Y轴的函数
    private void drawAllYLine(Canvas canvas) {
        xList.clear();
        for (int i = 0; i < yRawData.size(); i++) {
            // Columns split canvasWidth minus the left margin evenly, starting at the margin; e.g.
            // width 1080, margin 90 and 5 points give x = 90, 288, 486, 684, 882.
            xList.add(blwidh + (canvasWidth - blwidh) / yRawData.size() * i);
            canvas.drawLine(blwidh + (canvasWidth - blwidh)
                            / yRawData.size() * i, marginTop, blwidh
                            + (canvasWidth - blwidh) / yRawData.size() * i, bheight
                            + marginTop, mPaint);//Y轴间距 mPaint是自己设置的画笔
            //距离左侧间距+Y轴间隔*i
            drawText(xRawDatas.get(i), blwidh + (canvasWidth - blwidh)
                    / yRawData.size() * i, bheight + dip2px(26), canvas);
            //下边提示文字 向下偏移了一段距离
        }
    }

    //绘制曲线的函数
    private void drawScrollLine(Canvas canvas) {
        Point point = new Point();
        Point point1 = new Point();
        // With fewer than two points no segment is drawn.
        for (int i = 0; i < mPoints.length - 1; i++) {//如果有10个点 只循环9次
            point = mPoints[i];
            point1 = mPoints[i + 1];
            // Both control points sit at the midpoint x, one at each end's height, so each segment
            // leaves and enters its points horizontally and its y stays between the two end
            // values.
            int wt = (point.x + point1.x) / 2;//控制点 取长度的一半 设置贝塞儿函数的两个辅助点 形成曲线
            //high quality bezier line
            Point point2 = new Point();
            Point point3 = new Point();
            point2.y = point.y;
            point2.x = wt;
            point3.y = point1.y;
            point3.x = wt;
            Path path = new Path();
            path.moveTo(point.x, point.y);
            path.cubicTo(point2.x, point2.y, point3.x, point3.y, point1.x,
                    point1.y);
            canvas.drawPath(path, mPaint);
        }
    }

    //绘制直线的函数
    private void drawLine(Canvas canvas) {
        Point point = new Point();
        Point point1 = new Point();
        for (int i = 0; i < mPoints.length - 1; i++) {
            point = mPoints[i];
            point1 = mPoints[i + 1];
            canvas.drawLine(point.x, point.y, point1.x, point1.y, mPaint);
        }
    }

    private void drawText(String text, int px, int py, Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(dip2px(12));//文字大小 dp单位
        p.setColor(Color.parseColor("#1ECC99"));
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, px, py, p);
    }

    //计算所有坐标点的函数
    private Point[] getPoints() {
        Point points[] = new Point[yRawData.size()];
        for (int i = 0; i < yRawData.size(); i++) {
            // 既然数据高度的百分比固定 那么实际的高度应该是 点的Y轴高度-点的Y轴高度*占的百分比 百分比主要看自己铺满的基线～
            int py = bheight - (int) (bheight * (yRawData.get(i) / maxValue));
            points[i] = new Point(xList.get(i), py + marginTop);
        }
        return points;
    }

    //设置参数的函数
    public void setData(ArrayList<Double> yRawData, ArrayList<String> xRawDatas, int maxValue, int averageValue) {
        this.maxValue = maxValue;
        this.averageValue = averageValue;
        mPoints = new Point[yRawData.size()];
        this.xRawDatas = xRawDatas;
        this.yRawData = yRawData;
        // Integer division; averageValue 0 throws, and a result below 1 is raised to 1 so the grid
        // code never divides by zero. The setters below do not recompute this.
        this.spacingHeight = Math.max(1, maxValue / averageValue);
    }

    public void setTotalvalue(int value) {//y轴最大值
        this.maxValue = value;
    }

    public void setPjvalue(int value) {//y轴平均长度
        this.averageValue = value;
    }

    public void setMargint(int top) {//离顶部距离
        this.marginTop = top;
    }

    /**
     * Only changes bheight if set before the first onSizeChanged and setBheight has not been used;
     * afterwards it has no effect on drawing.
     */
    public void setMarginb(int bottom) {//离底部距离
        this.marginBottom = bottom;
    }

    public void setMstyle(Linestyle mStyle) {
        this.mStyle = mStyle;
    }

    public void setBheight(int bheight) {
        this.bheight = bheight;
    }

    private int dip2px(float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 30 dp at density 3 gives
        // 90.
        return (int) (dipValue * dm.density + 0.5f);
    }
}
