/*
 * Sorts a list of House objects in place by area, unit price, price or order: ascending when desc
 * is false, descending when it is true. Every method uses the same exchange sort. Position i holds
 * a candidate a, which is swapped with each later element that should come before it. After pass
 * i, the smallest (or largest) remaining value sits at i.
 */
package com.example.luhe.fydclient.activities;

import com.example.luhe.fydclient.model.House;

import java.util.List;

public class HouseSorter {
	private static String TAG = HouseSorter.class.getSimpleName();

	/**
	 * 按面积排序
	 *
	 * @param houses
	 *            房源列表
	 */
	public static void sortByArea(List<House> houses, Boolean desc) {
		// desc is a Boolean that is unboxed here, so it must not be null. Lists of size 0 or 1
		// skip the loops entirely.
		if (!desc) {
			for (int i = 0; i < houses.size() - 1; i++) {
				House a = houses.get(i);
				for (int j = i + 1; j < houses.size(); j++) {
					House b = houses.get(j);
					// mianji is a string that is parsed on every comparison. A null or non-numeric
					// value throws and stops the sort partway, leaving the list partly reordered.
					if (Float.parseFloat(a.mianji) > Float
							.parseFloat(b.mianji)) {
						houses.set(i, b);
						houses.set(j, a);
						// a must follow the swap, or later j comparisons would use the element
						// that moved away. Equal values never swap. Example, ascending [3,1,2]:
						// i=0 swaps 3 and 1 to give [1,3,2]; i=1 swaps 3 and 2 to give [1,2,3].
						a = b;
					}
				}
			}
		} else {
			for (int i = 0; i < houses.size() - 1; i++) {
				House a = houses.get(i);
				for (int j = i + 1; j < houses.size(); j++) {
					House b = houses.get(j);
					if (Float.parseFloat(a.mianji) < Float
							.parseFloat(b.mianji)) {
						houses.set(i, b);
						houses.set(j, a);
						a = b;
					}
				}
			}
		}
	}

	/**
	 * 按单价排序
	 *
	 * @param houses
	 *            房源列表
	 */
	public static void sortByUnitPrice(List<House> houses, Boolean desc) {
		if (!desc) {
			for (int i = 0; i < houses.size() - 1; i++) {
				House a = houses.get(i);
				for (int j = i + 1; j < houses.size(); j++) {
					House b = houses.get(j);
					if (Float.parseFloat(a.danjia) > Float
							.parseFloat(b.danjia)) {
						houses.set(i, b);
						houses.set(j, a);
						a = b;
					}
				}
			}
		} else {
			for (int i = 0; i < houses.size() - 1; i++) {
				House a = houses.get(i);
				for (int j = i + 1; j < houses.size(); j++) {
					House b = houses.get(j);
					if (Float.parseFloat(a.danjia) < Float.parseFloat(b.danjia)) {
						houses.set(i, b);
						houses.set(j, a);
						a = b;
					}
				}
			}
		}
	}

	/**
	 * 按价格排序
	 *
	 * @param houses
	 *            房源列表
	 */
	public static void sortByPrice(List<House> houses, Boolean desc) {
		if (!desc) {
			for (int i = 0; i < houses.size() - 1; i++) {
				House a = houses.get(i);
				for (int j = i + 1; j < houses.size(); j++) {
					House b = houses.get(j);
					if (Float.parseFloat(a.price) > Float.parseFloat(b.price)) {
						houses.set(i, b);
						houses.set(j, a);
						a = b;
					}
				}
			}
		} else {
			for (int i = 0; i < houses.size() - 1; i++) {
				House a = houses.get(i);
				for (int j = i + 1; j < houses.size(); j++) {
					House b = houses.get(j);
					if (Float.parseFloat(a.price) < Float.parseFloat(b.price)) {
						houses.set(i, b);
						houses.set(j, a);
						a = b;
					}
				}
				houses.set(i, a);
			}
		}
	}

	/**
	 * 按序号排序
	 *
	 * @param houses
	 *            房源列表
	 */
	public static void sortByOrder(List<House> houses, Boolean desc) {
		if (!desc) {
			for (int i = 0; i < houses.size() - 1; i++) {
				House a = houses.get(i);
				for (int j = i + 1; j < houses.size(); j++) {
					House b = houses.get(j);
					// order is compared directly as a number, with no string parsing.
					if (a.order > b.order) {
						houses.set(i, b);
						houses.set(j, a);
						a = b;
					}
				}
			}
		} else {
			for (int i = 0; i < houses.size() - 1; i++) {
				House a = houses.get(i);
				for (int j = i + 1; j < houses.size(); j++) {
					House b = houses.get(j);
					if (a.order < b.order) {
						houses.set(i, b);
						houses.set(j, a);
						a = b;
					}
				}
				houses.set(i, a);
			}
		}
	}
}
