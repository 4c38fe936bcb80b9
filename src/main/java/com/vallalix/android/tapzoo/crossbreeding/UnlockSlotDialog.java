/*
 * Asks the player to confirm unlocking a slot at a given cost. On Yes it buys the slot, rebuilds
 * the nursery shelves so the nest appears unlocked, and logs the purchase with its cost and slot
 * index.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

class UnlockSlotDialog {
	final NurseryDialog nursery;
	private final BreedingSlot slot;
	private final CurrencyAmount cost;
	private final int index;

	public UnlockSlotDialog(NurseryDialog nursery, BreedingSlot slot, CurrencyAmount cost, int index) {
		this.nursery = nursery;
		this.slot = slot;
		this.cost = cost;
		this.index = index;
	}

	final void unlockSlot() {
		nursery.player.purchaseBreedingSlot(slot);
		// Rebuilding every shelf turns the locked nest into an empty nest that can be tapped.
		nursery.refreshShelves();
		Analytics.getInstance().logBreedSlotPurchase(cost, index);
	}

	public void open() {
		// The No button has a null listener, so it only closes the prompt and leaves the slot
		// locked.
		new AlertDialog.Builder(nursery.getContext())
				.setMessage("Would you like to unlock this nursery slot for " + cost + "?")
				.setPositiveButton("Yes", new UnlockConfirmClickListener(this))
				.setNegativeButton("No", null)
				.show();
	}
}
