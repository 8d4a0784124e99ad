/*
 * Serializable weather reading: station location, a string map of extra data, a float value and
 * string summaries for max, min, average, date, day and several averaged measures.
 */
package com.android.nnb.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Weather implements Serializable {
    public String stand_no = "";
    public String latitude = "";
    public String longitude = "";
    public String type = "";
    /**
     * Starts as an empty mutable map, so entries can be added without a null check.
     */
    public Map<String, String>data= new HashMap<>();
    /**
     * Primitive float, so it reads 0 when never set.
     */
    public float value;
    public String max = "";
    public String min = "";
    public String avg = "";
    public String date = "";
    public String day = "";
    public String avg_canopy_temperature = "";//冠层平均温度
    public String avg_point_temperature = "";//露点平均温度
    public String avg_wind_speed_600_10 = "";//平均风速
    public String avg_ground_temperature = "";//地温
}
