package com.android.nnb.entity;

/**
 * 天气具体数据
 */
public class WeatherData {
    /**
     * All four values are kept as text and start empty.
     */
    public String temperature = "";//气温
    public String wind = "";//风速
    public String humidity = "";//湿度
    public String precipitation = "";//降水
}
