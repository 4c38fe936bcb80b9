/*
 * Orders shop items for the staff list: unowned before owned, then bells-priced before
 * coins-priced, then by ascending buy price.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

import java.util.Comparator;

class OwnedFirstComparator implements Comparator {
	private PlayerProfile player;

	public OwnedFirstComparator(PlayerProfile player) {
		this.player = player;
	}

	public int compareItems(ShopObjectDefinition lhs, ShopObjectDefinition rhs) {
		int result = 1;
		if (StaffListAdapter.isOwned(lhs, player) && !StaffListAdapter.isOwned(rhs, player)) {
			// The left has been purchased. It goes at the end.
		} else if (StaffListAdapter.isOwned(rhs, player) && !StaffListAdapter.isOwned(lhs, player)) {
			result = -1;
		} else if (lhs.getPriceCurrency().equals(Currency.bells) &&
				rhs.getPriceCurrency().equals(Currency.coins)) {
			result = -1;
		} else if (lhs.getPriceCurrency().equals(Currency.coins) &&
				rhs.getPriceCurrency().equals(Currency.bells)) {
			result = 1;
		} else {
			// Reached when both or neither item is owned and the currencies aren't a bells/coins
			// pair; e.g. amounts 50 and 80 give -1, 80 and 50 keep 1, and equal amounts give 0.
			if (lhs.getBuyPrice().getAmount() < rhs.getBuyPrice().getAmount()) {
				result = -1;
			} else if (lhs.getBuyPrice().getAmount() <= rhs.getBuyPrice().getAmount()) {
				result = 0;
			}
		}
		return result;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Raw Comparator entry point; an argument that isn't a ShopObjectDefinition fails the cast
		// with ClassCastException.
		return this.compareItems((ShopObjectDefinition) lhs,
								 (ShopObjectDefinition) rhs);
	}
	
}
