/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.MapGeometry), which is not
 * served: holds a geometry read from JSON.
 */
package com.esri.core.geometry;

public class MapGeometry {
    /**
     * Only the geometry is kept; the library's MapGeometry also holds its spatial reference.
     */
    private final Geometry geometry;

    MapGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
