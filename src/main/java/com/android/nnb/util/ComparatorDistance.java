/*
 * Comparator that orders DefendControl entries by ascending distance using Double.compare; a
 * failed cast prints the stack trace and yields -1.
 */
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
			flag = Double.compare(c1.distance, c2.distance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
