/*
 * One uploaded price point: day, float price, upload time and dish name.
 */
package com.android.nnb.entity;

public class Prices {
    public String day;
    public float Price;
    public String UploadTime;
    public String Dishes;
}
