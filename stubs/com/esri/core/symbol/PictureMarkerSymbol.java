/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.symbol.PictureMarkerSymbol), which is
 * not served: a point symbol that holds its picture.
 */
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

public class PictureMarkerSymbol extends MarkerSymbol {
    private final Drawable drawable;

    public PictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
    }
}
