/*
 * Serializable store listing: name, cover and owner avatar images, owner, text coordinates, city,
 * county, phone, address, ID.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class MaterialsEntivity implements Serializable {
	public String StoresName;
	public String CoverImg;
	public String UserName;
	public String X;
	public String Y;
	public String City;
	public String County;
	public String Head_CoverImg;
	public String Telphone;
	public String Address;
	public String id;
}
