/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.LinearUnit), which is not
 * served: a length unit chosen by its code (the metre, EPSG 9001, is the one the app uses).
 */
package com.esri.core.geometry;

public class LinearUnit extends Unit {

    public static final class Code {
        public static final int METER = 9001;
    }

    public LinearUnit(int code) {
        super(metres(code), false);
    }

    private static double metres(int code) {
        if (code == Code.METER) {
            return 1.0;
        }
        // Any code but 9001 throws here, while the library's LinearUnit also knows other length
        // units.
        throw new IllegalArgumentException("unknown linear unit " + code);
    }
}
