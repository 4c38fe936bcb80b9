/*
 * Declares how the rest of the game reaches map input: reading which screen holds the map, buying
 * an item with a callback and purchase attempt, and being told when the current move is over.
 */
package com.vallalix.android.tapzoo.board;

import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.crossbreeding.PurchaseAttempt;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.view.ActionListener;

/**
 * The map's input as the rest of the game sees it.
 */
public interface BoardInput {
	/**
	 * A GameScreen in plain play, otherwise the tool or placement that has the map.
	 */
	Object getCurrentScreen();

	void purchaseItem(PurchasableDefinition item, ValueCallback callback, PurchaseAttempt attempt);

	/**
	 * The listener is told once, when the current move ends (at once when there is none).
	 */
	void addListener(ActionListener listener);
}
