/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.symbol.SimpleFillSymbol), which is
 * not served: holds a fill colour, its alpha (0-255) and an outline.
 */
package com.esri.core.symbol;

public class SimpleFillSymbol extends Symbol {
    private final int color;
    private int alpha = 255;
    private SimpleLineSymbol outline;

    public SimpleFillSymbol(int color) {
        this.color = color;
    }

    public SimpleFillSymbol setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
        return this;
    }

    public SimpleFillSymbol setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }
}
