/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.symbol.MarkerSymbol), which is not
 * served: the base of point symbols.
 */
package com.esri.core.symbol;

public abstract class MarkerSymbol extends Symbol {
}
