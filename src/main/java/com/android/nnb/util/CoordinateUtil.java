/*
 * Converts points between WGS-84 and GCJ-02. The forward direction adds an offset from delta,
 * which evaluates two polynomial and sine series about longitude 105, latitude 35 and scales them
 * to degrees. The reverse direction has no closed form, so it repeatedly runs the forward
 * conversion and corrects its guess. Points outside the isInChina box pass through both directions
 * unchanged.
 */
package com.android.nnb.util;

import com.android.nnb.entity.LatLng;

public class CoordinateUtil {
	private static final String TAG = "CoordinateUtil";
	private static double _A = 6378245.0;
	private static double _EE = 0.00669342162296594323;

	public static double _error = 0.000001;

	/**
	 * 将WGS-84 转换为 GCJ-02(火星坐标系)
	 *
	 * @param WGS84 WGS-84坐标
	 * @return GCJ-02坐标，若在中国境外则原样返回
	 */
	public static LatLng WGS84ToGCJ02(LatLng WGS84) {
		if (!isInChina(WGS84)) {
			return WGS84;
		}
		LatLng delta = delta(WGS84);
		return new LatLng(WGS84.latitude + delta.latitude, WGS84.longitude + delta.longitude);
	}

	/**
	 * 将 GCJ-02(火星坐标系) 转换为 WGS-84坐标
	 *
	 * @param GCJ02 GCJ-02坐标
	 * @return WGS-84坐标
	 */
	public static LatLng GCJ02ToWGS84(LatLng GCJ02) {
		if (!isInChina(GCJ02)) {
			return GCJ02;
		}
		LatLng TempGCJ02 = new LatLng(GCJ02.latitude, GCJ02.longitude);
		// 反复正算并按误差修正，直到正算结果与原坐标的差值不超过_error
		LatLng TempGSJ_GCJ = WGS84ToGCJ02(TempGCJ02);
		double deltaLongitude = TempGSJ_GCJ.longitude - GCJ02.longitude;
		double deltaLatitude = TempGSJ_GCJ.latitude - GCJ02.latitude;
		// Each pass moves the guess back by the residual: if the forward result lands 0.002
		// degrees north of the target, the next guess is 0.002 lower. The loop stops once both
		// residuals are within _error (0.000001 degrees).
		while (Math.abs(deltaLongitude) > _error || Math.abs(deltaLatitude) > _error) {
			double latitude = TempGCJ02.latitude - deltaLatitude;
			double longitude = TempGCJ02.longitude - deltaLongitude;
			TempGCJ02 = new LatLng(latitude, longitude);
			TempGSJ_GCJ = WGS84ToGCJ02(TempGCJ02);
			deltaLongitude = TempGSJ_GCJ.longitude - GCJ02.longitude;
			deltaLatitude = TempGSJ_GCJ.latitude - GCJ02.latitude;
		}
		return TempGCJ02;
	}

	/**
	 * 是否在中国大陆境内
	 */
	public static Boolean isInChina(LatLng position) {
		double latitude = position.latitude;
		double longitude = position.longitude;
		// Inclusive rectangular bounds: latitude 39.9, longitude 116.4 is inside, while any
		// longitude above 137.8347 is outside.
		return longitude >= 72.004 && longitude <= 137.8347 && latitude >= 0.8293
				&& latitude <= 55.8271;
	}

	/**
	 * 纬度偏移量
	 */
	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math
				.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y
				* Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * 经度偏移量
	 */
	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1  * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math
				.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math
				.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * 计算WGS-84到GCJ-02的经纬度偏移
	 */
	private static LatLng delta(LatLng latLng) {
		double lng = latLng.longitude;
		double lat = latLng.latitude;
		// Both series take offsets from longitude 105 and latitude 35 rather than the raw
		// coordinates.
		double dLat = transformLat(lng - 105.0, lat - 35.0);
		double dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - _EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// magic * sqrtMagic equals (1 - _EE * sin²(lat))^1.5. Dividing by these latitude-dependent
		// terms and multiplying by 180/PI turns the series values into degrees; the longitude term
		// is also divided by cos(lat).
		dLat = (dLat * 180.0) / ((_A * (1 - _EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (_A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new LatLng(dLat, dLng);
	}
}
