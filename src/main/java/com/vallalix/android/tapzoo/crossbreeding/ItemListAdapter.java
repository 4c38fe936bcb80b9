/*
 * Adapter for game items the player can buy, ordered by ItemComparator through the base adapter.
 * Every item counts as purchasable, and no row shows pitch text.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import java.util.List;

public class ItemListAdapter extends PurchasableItemAdapter<GameObjectType> {

	@Override
	protected boolean isPurchasable(GameObjectType item) {
		// Every item is listed as buyable; whether the player can afford it is checked by
		// PurchaseAttempt when the row is clicked.
		return true;
	}

	@Override
	protected String getPitchText(GameObjectType item) {
		return "";
	}

	public ItemListAdapter(List<GameObjectType> items, LayoutInflater inflater,
			PlayerProfile player, GameGrid gameGrid) {
		super(items, inflater, player, gameGrid, new ItemComparator<GameObjectType>());
	}
}
