/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.SpatialReference), which is
 * not served: a coordinate system known by its well-known id. Ids 4000-4999 are geographic
 * (longitude/latitude in degrees, e.g. 4326 WGS84, 4490 CGCS2000); 3857 and 102100 are Web
 * Mercator in metres.
 */
package com.esri.core.geometry;

public class SpatialReference {
    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public int getID() {
        return wkid;
    }

    public Unit getUnit() {
        // Geographic ids give a plain Unit here, where the library gives an AngularUnit.
        return isGeographic() ? new Unit(Math.PI / 180, true) : new LinearUnit(LinearUnit.Code.METER);
    }

    boolean isGeographic() {
        return wkid >= 4000 && wkid < 5000;
    }

    boolean isWebMercator() {
        return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
    }
}
