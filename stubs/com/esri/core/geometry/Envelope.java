/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.Envelope), which is not
 * served: an axis-aligned rectangle; empty (all NaN) until set.
 */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an axis-aligned rectangle whose four bounds start as NaN, meaning empty; merge grows it to
 * cover each added point, setEmpty clears it, and vertices lists its four corners, or none while
 * empty.
 */
public class Envelope extends Geometry {
    private double xMin = Double.NaN;
    private double yMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMax = Double.NaN;

    public Envelope() {
    }

    public Envelope(double xMin, double yMin, double xMax, double yMax) {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }

    public void setXMin(double xMin) {
        this.xMin = xMin;
    }

    public void setYMin(double yMin) {
        this.yMin = yMin;
    }

    public void setXMax(double xMax) {
        this.xMax = xMax;
    }

    public void setYMax(double yMax) {
        this.yMax = yMax;
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2);
    }

    void setEmpty() {
        xMin = yMin = xMax = yMax = Double.NaN;
    }

    void merge(double x, double y) {
        if (Double.isNaN(xMin)) {
            xMin = xMax = x;
            yMin = yMax = y;
        } else {
            xMin = Math.min(xMin, x);
            yMin = Math.min(yMin, y);
            xMax = Math.max(xMax, x);
            yMax = Math.max(yMax, y);
        }
    }

    @Override
    List<Point> vertices() {
        List<Point> corners = new ArrayList<>();
        if (!Double.isNaN(xMin)) {
            corners.add(new Point(xMin, yMin));
            corners.add(new Point(xMin, yMax));
            corners.add(new Point(xMax, yMax));
            corners.add(new Point(xMax, yMin));
        }
        return corners;
    }
}
