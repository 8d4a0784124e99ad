/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.symbol.Symbol), which is not served:
 * the base of the symbols, which only hold their values (nothing is drawn).
 */
package com.esri.core.symbol;

public abstract class Symbol {
}
