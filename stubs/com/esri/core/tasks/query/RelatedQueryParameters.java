/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.tasks.query.RelatedQueryParameters),
 * which is not served: the parameters of a related-records query, read by
 * com.esri.core.internal.tasks.ags.c.e (nothing in the app sets them, so they keep their defaults).
 */
package com.esri.core.tasks.query;

import com.esri.core.geometry.SpatialReference;

/**
 * Only getters here, so every value keeps its default; the library's class also has setters.
 */
public class RelatedQueryParameters {
    private String definitionExpression;
    private String geodatabaseVersion;
    private double maxAllowableOffset = Double.NaN;
    private long[] objectIds;
    private String[] outFields;
    private SpatialReference outSpatialReference;
    private int relationshipId = -1;
    private boolean returnGeometry = true;
    private boolean returnM;
    private boolean returnZ;

    public String getDefintionExpression() {
        return definitionExpression;
    }

    public String getGeodatabaseVersion() {
        return geodatabaseVersion;
    }

    public double getMaxAllowableOffset() {
        return maxAllowableOffset;
    }

    public long[] getObjectIds() {
        return objectIds;
    }

    public String[] getOutFields() {
        return outFields;
    }

    public SpatialReference getOutSpatialReference() {
        return outSpatialReference;
    }

    public int getRelationshipId() {
        return relationshipId;
    }

    public boolean isReturnGeometry() {
        return returnGeometry;
    }

    public boolean isReturnM() {
        return returnM;
    }

    public boolean isReturnZ() {
        return returnZ;
    }
}
