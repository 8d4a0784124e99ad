/*
 * Bean for a pest-report summary: a table's Chinese name, a crop name, two integer counts and a
 * nested list of BingchongShangbaoTwo rows, each read and written through a plain getter and
 * setter.
 */
package com.android.nnb.entity;

import java.util.List;

public class BingchongShangbao {

	private String tableNameForChinese;
	
	private String cropName;
	
	private int sum;
	
	private int sumHe;
	
	/**
	 * Starts null, so a caller must set it before iterating what the getter returns.
	 */
	private List<BingchongShangbaoTwo> bingchongShangbaoTwoList;

	public String getTableNameForChinese() {
		return tableNameForChinese;
	}

	public void setTableNameForChinese(String tableNameForChinese) {
		this.tableNameForChinese = tableNameForChinese;
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public int getSumHe() {
		return sumHe;
	}

	public void setSumHe(int sumHe) {
		this.sumHe = sumHe;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public List<BingchongShangbaoTwo> getBingchongShangbaoTwoList() {
		return bingchongShangbaoTwoList;
	}

	public void setBingchongShangbaoTwoList(
			List<BingchongShangbaoTwo> bingchongShangbaoTwoList) {
		this.bingchongShangbaoTwoList = bingchongShangbaoTwoList;
	}
}
