/*
 * Bundles three lists of map markers: monitoring sites, weather stations and connected devices.
 * Each kind is an inner class holding latitude and longitude, and all three lists start empty.
 */
package com.android.nnb.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图点
 * 监测网点、气象站和物联网设备的信息
 */
public class MapPoint {
	public List<MonitorNet> netList = new ArrayList<MonitorNet>();
	public List<WeatherStation> weatherStaListList = new ArrayList<WeatherStation>();
	public List<InternetDevice> internetDiveceList = new ArrayList<InternetDevice>();

	/**
	 * The inner classes are non-static, so instances are made through a MapPoint, as in
	 * mapPoint.new MonitorNet().
	 */
	public class MonitorNet {
        public double condition;// 0 未发现病虫草鼠 1发现病虫草鼠 2离线
        public double latitude;
        public double longitude;
        public double area;//面积
        public String netName;
        public String userName;
        public String telphone;
        public String headUrl;
        public String variety = "";
        /**
         * Starts empty, so image paths can be added without a null check.
         */
        public ArrayList<String> imgList = new ArrayList<>();
        public String netID;
        public int type; // 0 所有 1 监测设备 2 防治组织
    }

	public class WeatherStation {
		public int type;//所有1 大棚监测站 2 公益站 3 超级站 4 自动站 5 普通站
		public String trapper_name;//站点名称
		public double longitude;// 经度
		public double latitude;// 纬度
	}

	public class InternetDevice {
		public String trapper_name;
		public double longitude;// 经度
		public double latitude;// 纬度
	}
}
