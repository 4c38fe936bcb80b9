/*
 * Declares the purchase entry point, which takes the same three arguments as placement:
 * definition, result callback and the current attempt.
 */
package com.vallalix.android.tapzoo.purchase;

import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.crossbreeding.PurchaseAttempt;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;

public interface Purchaser {
	/**
	 * Lets the player place a bought item; the callback gets it once it is dropped.
	 */
	void purchase(PurchasableDefinition item, ValueCallback callback, PurchaseAttempt attempt);
}
