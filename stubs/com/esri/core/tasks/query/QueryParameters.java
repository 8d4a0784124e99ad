/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.tasks.query.QueryParameters), which
 * is not served: the query's fields, spatial filter, output spatial reference and whether to return
 * geometries; QueryTask sends them.
 */
package com.esri.core.tasks.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

public class QueryParameters {
    String[] outFields;
    SpatialReference outSpatialReference;
    Geometry geometry;
    boolean returnGeometry;

    public void setOutFields(String[] outFields) {
        this.outFields = outFields;
    }

    public void setOutSpatialReference(SpatialReference outSpatialReference) {
        this.outSpatialReference = outSpatialReference;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setReturnGeometry(boolean returnGeometry) {
        this.returnGeometry = returnGeometry;
    }
}
