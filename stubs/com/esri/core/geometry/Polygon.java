/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.Polygon), which is not
 * served: one or more rings; each ring closes itself.
 */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends MultiPath {

    /** Adds the envelope as a ring, clockwise (the outer-ring order) unless reverse is set. */
    public void addEnvelope(Envelope envelope, boolean reverse) {
        List<Point> ring = new ArrayList<>();
        ring.add(new Point(envelope.getXMin(), envelope.getYMin()));
        ring.add(new Point(envelope.getXMin(), envelope.getYMax()));
        ring.add(new Point(envelope.getXMax(), envelope.getYMax()));
        ring.add(new Point(envelope.getXMax(), envelope.getYMin()));
        if (reverse) {
            java.util.Collections.reverse(ring);
        }
        paths.add(ring);
    }
}
