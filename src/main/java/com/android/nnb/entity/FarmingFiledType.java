/*
 * Pairs a type string with a parameter string, both starting empty.
 */
package com.android.nnb.entity;

public class FarmingFiledType {

	public String Type = "";

	public String Para = "";
}
