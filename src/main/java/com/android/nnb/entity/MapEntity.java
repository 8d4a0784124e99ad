/*
 * Key and value text pair with an optional float weight; the two-argument constructor leaves
 * weight at 0.
 */
package com.android.nnb.entity;

public class MapEntity {
    public String Key = "";
    public String Value = "";
    public float weight;

    public MapEntity(String key, String value) {
        this.Key = key;
        this.Value = value;
    }

    public MapEntity(String key, String value, float weight) {
        this.Key = key;
        this.Value = value;
        this.weight = weight;
    }
}
