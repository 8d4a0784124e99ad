/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.AreaUnit), which is not
 * served: an area unit chosen by its code (109404, the square metre, is the one the app uses).
 */
package com.esri.core.geometry;

public class AreaUnit extends Unit {

    public AreaUnit(int code) {
        super(squareMetres(code), false);
    }

    private static double squareMetres(int code) {
        if (code == 109404) {
            return 1.0;
        }
        // Other codes throw here; ArcGIS knows every area unit code.
        throw new IllegalArgumentException("unknown area unit " + code);
    }
}
