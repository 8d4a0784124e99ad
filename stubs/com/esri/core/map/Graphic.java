/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.map.Graphic), which is not served:
 * holds a geometry, its symbol and its attributes.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.LinkedHashMap;
import java.util.Map;

public class Graphic implements Feature {
    private final Geometry geometry;
    private final Symbol symbol;
    private final Map<String, Object> attributes;

    public Graphic(Geometry geometry, Symbol symbol) {
        this(geometry, symbol, new LinkedHashMap<String, Object>());
    }

    public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes) {
        this.geometry = geometry;
        this.symbol = symbol;
        this.attributes = attributes;
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }


    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
