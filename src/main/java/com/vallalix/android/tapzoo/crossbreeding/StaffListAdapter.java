/*
 * Adapter for the zookeeper list, sorted with OwnedFirstComparator and cut down to items unlocked
 * within two levels of the player. Ownership comes from the player's staff names rather than the
 * grid: an owned keeper counts as 1, is labelled "(1 Owned)" and is not available, so
 * isPurchasable in the base class blocks buying it twice.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

import java.util.ArrayList;
import java.util.List;

public class StaffListAdapter extends PurchasableItemAdapter {

	protected PlayerProfile player;

	public StaffListAdapter(List<ShopObjectDefinition> items, 
			LayoutInflater inflater, PlayerProfile player) {
		// No grid is passed; getGridCount is overridden so the base class never reads it.
		super(items, inflater, player, null, new OwnedFirstComparator(player));
		// Replaces the inherited list with the filtered copy; e.g. at player level 5 an item
		// unlocking at 7 stays and one at 8 is dropped.
		list = this.filterByLevel(getList(), player);
		// The overrides read this player field, so they must not run before this assignment.
		this.player = player;
	}

	/**
	 * Only include objects unlocked at most two levels above the player's level. 
	 */
	private static List<ShopObjectDefinition> filterByLevel(List<ShopObjectDefinition> items, 
			PlayerProfile player) {
		List<ShopObjectDefinition> results = new ArrayList<ShopObjectDefinition>();
		for(ShopObjectDefinition item : items)
			if(item.getUnlockLevel() <= player.getLevel() + 2)
				results.add(item);
		return results;
	}
	
	static boolean isOwned(ShopObjectDefinition item, PlayerProfile player) {
		return player.getStaffNames().contains(item.getName());
	}

	protected int getOwnedAmount(ShopObjectDefinition item) {
		return (isOwned(item, player) ? 1 : 0);
	}


	public boolean isBuyable(ShopObjectDefinition item) {
		// The negation of isOwned; StaffShopDialog.canBuy calls it directly.
		return !player.getStaffNames().contains(item.getName());
	}

	protected String getItemLabel(ShopObjectDefinition item) {
		return player.getStaffNames().contains(item.getName()) ?
				item.getName() + "  (1 Owned)" : item.getName();
	}

	@Override
	public boolean isAvailable(PurchasableDefinition item) {
		return isBuyable((ShopObjectDefinition) item);
	}

	@Override
	protected String getDisplayName(PurchasableDefinition item) {
		return getItemLabel((ShopObjectDefinition) item);
	}	

	@Override
	protected int getGridCount(PurchasableDefinition item) {
		return getOwnedAmount((ShopObjectDefinition) item);
	}		

}
