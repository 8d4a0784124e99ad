/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.symbol.SimpleLineSymbol), which is
 * not served: holds a line colour and width.
 */
package com.esri.core.symbol;

public class SimpleLineSymbol extends Symbol {
    private final int color;
    private final float width;

    public SimpleLineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }
}
