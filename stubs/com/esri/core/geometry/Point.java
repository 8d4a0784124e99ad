/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.Point), which is not served:
 * a point with x (longitude or easting) and y (latitude or northing).
 */
package com.esri.core.geometry;

import java.util.Collections;
import java.util.List;

public class Point extends Geometry {
    private double x = Double.NaN;
    private double y = Double.NaN;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    List<Point> vertices() {
        return Double.isNaN(x) ? Collections.<Point>emptyList() : Collections.singletonList(this);
    }
}
