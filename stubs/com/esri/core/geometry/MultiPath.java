/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.MultiPath), which is not
 * served: the vertex lists shared by Polyline (paths) and Polygon (rings, kept without the closing
 * repeat of the first vertex).
 */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPath extends Geometry {
    final List<List<Point>> paths = new ArrayList<>();

    public void startPath(Point point) {
        paths.add(new ArrayList<Point>());
        lineTo(point);
    }

    public void lineTo(Point point) {
        paths.get(paths.size() - 1).add(new Point(point.getX(), point.getY()));
    }

    @Override
    List<Point> vertices() {
        List<Point> all = new ArrayList<>();
        for (List<Point> path : paths) {
            all.addAll(path);
        }
        return all;
    }
}
