/*
 * One selectable city entry; the one-argument constructor leaves id null, and selected starts
 * false.
 */
package com.android.nnb.entity;

public class CityEntity {
    public String cityName;
    public String id;
    public boolean selected = false;

    public CityEntity(String cityName) {
        this.cityName = cityName;
    }

    public CityEntity(String cityName, String id) {
        this.cityName = cityName;
        this.id = id;
    }
}
