/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.map.Feature), which is not served:
 * a geometry with attributes, as a query returns it.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;

import java.util.Map;

public interface Feature {
    Map<String, Object> getAttributes();

    Geometry getGeometry();
}
