package com.android.nnb.entity;

/**
 * A coordinate pair in degrees (saved as JSON under the "location" setting).
 */
public class LatLng {

    /**
     * The names are the JSON keys; renaming them breaks saved locations.
     */
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
