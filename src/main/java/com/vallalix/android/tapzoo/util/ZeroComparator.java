package com.vallalix.android.tapzoo.util;

import java.util.Comparator;

/**
 * When sorting a list, having this as the comparator will keep the items in the
 * list in the same relative order. This makes this comparator useful when you
 * have a list already sorted based on some criteria, and need to modify list so
 * that certain elements are at particular locations, but you want the other
 * elements to maintain their relative order.
 * 
 */
public class ZeroComparator<T> implements Comparator<T> {
	@Override
	public int compare(T o1, T o2) {
		// Order is kept only under a stable sort, such as Collections.sort.
		return 0;
	}
}
