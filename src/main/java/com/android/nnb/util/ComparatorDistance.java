package com.android.nnb.util;

import com.android.nnb.entity.DefendControl;

import java.util.Comparator;

public class ComparatorDistance implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		int flag = -1;
		try {
			DefendControl c1 = (DefendControl) o1;
			DefendControl c2 = (DefendControl) o2;
			if (c1.distance > c2.distance) {
				flag = 1;
			} else {
				flag = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
