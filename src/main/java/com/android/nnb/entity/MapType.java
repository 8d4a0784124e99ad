/*
 * Pairs a map type code with its display name, both starting null.
 */
package com.android.nnb.entity;

public class MapType {
	public String Type;
	public String Name;
}
