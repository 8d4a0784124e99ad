/*
 * Holds one user's report count together with the city and county names. Gson fills it, and num
 * stays 0 when the JSON omits it.
 */
package com.android.nnb.entity;

/**
 * Reports of one user in a county (child row of ShangbaoTongJi; Gson).
 */
public class ShangbaoTongJiXiangQing {

    private String cityName;
    /**
     * Gson matches JSON keys to field names by default. Renaming any field here stops it being
     * filled unless a serialized name is added.
     */
    private String countryName;
    private String userName;
    private int num;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
