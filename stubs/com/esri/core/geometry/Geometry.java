/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.Geometry), which is not
 * served: the base of the geometry types; its bounding box is computed from the vertices.
 */
package com.esri.core.geometry;

import java.util.List;

public abstract class Geometry {

    /** Every vertex of the geometry (copies are not made). */
    abstract List<Point> vertices();

    public void queryEnvelope(Envelope envelope) {
        envelope.setEmpty();
        for (Point p : vertices()) {
            envelope.merge(p.getX(), p.getY());
        }
    }
}
