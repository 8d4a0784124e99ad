/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.Unit), which is not served:
 * a unit of measure given by its size in metres, square metres or (angular) radians.
 */
package com.esri.core.geometry;

public class Unit {
    final double factor;
    final boolean angular;

    Unit(double factor, boolean angular) {
        this.factor = factor;
        this.angular = angular;
    }
}
