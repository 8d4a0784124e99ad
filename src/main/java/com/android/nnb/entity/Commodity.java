/*
 * Holds an item's name, cover image and date-time as plain strings.
 */
package com.android.nnb.entity;

public class Commodity {
	public String Name;
	public String Cover;
	public String DateTime;
}
