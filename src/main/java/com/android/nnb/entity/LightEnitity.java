/*
 * One option with its type name and string flags for input, multi-select, value use and variety.
 */
package com.android.nnb.entity;

public class LightEnitity {
	public String id;
	public String name;
	public String TypeName;
	public String CanInput;
	public String SelectMore;
	public String  UseValue;
	public String isVariety;
	
}
