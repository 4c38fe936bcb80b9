/*
 * Orders IapProduct items by ascending priceCents. compare casts both arguments, so any other type
 * throws ClassCastException.
 */
package com.vallalix.android.tapzoo.iap;

import java.util.Comparator;

final class PriceComparator implements Comparator {
	public int compareByPrice(IapProduct o, IapProduct other) {
		return o.priceCents - other.priceCents;
	}
	@Override
	public int compare(Object o1, Object o2) {
		return compareByPrice((IapProduct)o1,(IapProduct)o2);
	}
}
