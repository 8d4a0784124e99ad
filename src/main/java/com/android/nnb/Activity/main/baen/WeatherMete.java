/*
 * Holds one daily weather entry; its strings default to empty and its max/min temperatures default
 * to 0.
 */
package com.android.nnb.Activity.main.baen;

public class WeatherMete {
    public String week = "";
    public String date = "";
    public String Skycon ="";
    public String imgURl = "";

    public int temperatureMax;
    public int temperatureMin;
}
