/*
 * Comparator that orders CityEntity items by comparing the DigitUtil.getPinYin results of each
 * cityName; any exception prints its trace and yields -1.
 */
package com.android.nnb.util;

import com.android.nnb.entity.CityEntity;

import java.util.Comparator;

public class ComparatorDistrict implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		int flag=-1;
		try {
			CityEntity c1 = (CityEntity) o1;
			CityEntity c2 = (CityEntity) o2;
			flag = DigitUtil.getPinYin(c1.cityName).compareTo(DigitUtil.getPinYin(c2.cityName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

}
