/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.Polyline), which is not
 * served: one or more paths of vertices.
 */
package com.esri.core.geometry;

public class Polyline extends MultiPath {
}
