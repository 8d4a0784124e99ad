/*
 * Serializable data holder for a site record: location, code and status strings plus an extra
 * string map. Every string field starts empty, so reads never see null unless a caller assigns it.
 */
package com.android.nnb.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Soil implements Serializable {
    public String id = "";
    public String city = "";
    public String county = "";
    public String latitude="";
    public String longitude="";
    public String type="";
    public String ownership = "";
    public String zddm = "";
    public String zdmc = "";
    public String zdlx="";
    public String xxdz="";
    public String installationSite = "";
    public String stationName="";
    public String site_type = "";
    public String statu = "";
    /**
     * Starts as an empty mutable map, so entries can be put without a null check.
     */
    public Map<String,String>xinxi=new HashMap<>();
}
