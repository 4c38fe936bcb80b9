/*
 * Handles taps on a locked nest. The cost of the next slot decides whether the player sees a
 * purchase prompt or the unlock confirmation.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

class UnlockSlotClickListener extends DebouncedClickListener {
	final NurseryDialog nursery;
	final BreedingSlot slot;
	final int index;

	UnlockSlotClickListener(NurseryDialog nursery, BreedingSlot slot, int index) {
		this.nursery = nursery;
		this.slot = slot;
		this.index = index;
	}

	@Override
	public void onDebouncedClick(View v) {
		// The price is the next-slot cost from the breeding slots, whichever locked nest was
		// tapped.
		CurrencyAmount cost = nursery.player.getBreedingSlots().getNextSlotCost();
		if (!nursery.player.canAffordCost(cost)) {
			// When the player cannot afford the cost, they are offered a purchase and the slot
			// stays locked.
			new PurchasePrompt(
					nursery.getOwnerActivity(),
					nursery.getUnlockMessage(cost),
					nursery.player, nursery.storeHandler)
					.open();
		} else {
			new UnlockSlotDialog(nursery, slot, cost, index).open();
		}
	}
}
