/*
 * Store entry for referring a friend, with a null SKU and zero price; it changes only the bonus
 * text shown under it.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.model.Currency;

final class ReferralProduct extends IapProduct {
	ReferralProduct(String name, String iconName, String sku,
			Currency currency, int amount, int price, boolean visible) {
		super(name, iconName, sku, currency, amount, price, visible);
	}

	@Override
	public String getFreeBonusText() {
		return "You'll both receive 10 free Bells\nwhen they install!";
	}
}
