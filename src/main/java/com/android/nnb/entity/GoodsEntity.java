/*
 * Serializable product listing with name, producer, price, notes, type and style text; only
 * CoverImg starts empty.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class GoodsEntity implements Serializable {
	public String GoodsGuid;
	public String GoodsName;
	public String GoodsProducer;
	public String GoodsPrice;
	public String GoodsNotes;
	public String GoodsType;
	public String GoodsStyle;
	public String CoverImg = "";
}
