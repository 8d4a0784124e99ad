/*
 * Holds temperature, wind, humidity and precipitation as text, each starting empty.
 */
package com.android.nnb.entity;

public class MeteorData {
	public String temperature = "";
	public String wind = "";
	public String humidity = "";
	public String precipitation = "";
}
