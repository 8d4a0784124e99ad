/*
 * Key/value pair whose package-private maxValue defaults to an empty string.
 */
package com.android.nnb.entity;

public class SoilDetail {
    public String key;
    public String value;
    String maxValue = "";
}
