/*
 * Serializable address with latitude and longitude kept as strings.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class Location implements Serializable{
	public String address;
	public String lat;// 纬度
	public String lng;// 经度
}
