/*
 * Holds one hourly weather entry: time, sky condition, temperature and icon URL, all as strings.
 */
package com.android.nnb.Activity.main.baen;

public class WeatherHours {
    public String time;
    public String Skycon;
    public String temperature;
    public String imgURl;
}
