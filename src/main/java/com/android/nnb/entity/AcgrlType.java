/*
 * Holds one dictionary entry: a code and display name for a table field.
 */
package com.android.nnb.entity;

public class AcgrlType {
	public String TableName;
	public String FieldName;
	public String DicCode;
	public String DicName;
}
