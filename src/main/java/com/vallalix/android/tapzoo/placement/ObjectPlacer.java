/*
 * Declares one placement entry point that takes an item definition, a callback for the dropped
 * result, and the purchase attempt it belongs to.
 */
package com.vallalix.android.tapzoo.placement;

import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.crossbreeding.PurchaseAttempt;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;

public interface ObjectPlacer {
	/**
	 * Lets the player place a new item of the given kind; the callback gets it once it is dropped.
	 */
	void place(PurchasableDefinition item, ValueCallback callback, PurchaseAttempt attempt);
}
