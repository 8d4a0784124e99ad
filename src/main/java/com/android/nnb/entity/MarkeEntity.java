/*
 * Serializable market post: product name, unit price, quantity, total, contents, phone, record
 * type, poster, update time and images, plus reply and support counts and flags.
 */
package com.android.nnb.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MarkeEntity implements Serializable {
	public String Guid;
	public String ProductName;// 产品名
	public String ProductSigPrice;
	public String ProductNum;
	public String ProductTotalPrice;
	public String ProductContents;
	public String Telphone;
	public String RecordType;// 类型
	public String UserID;
	public String Name;
	public String updateTime;
	/**
	 * Starts empty, so images can be appended without a null check.
	 */
	public ArrayList<String> imgList = new ArrayList<String>();
	public int reply = 0;
	public int support = 0;
	public boolean supported;
	public boolean collectioned;
	public String headPath;
}
