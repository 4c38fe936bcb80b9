/*
 * Runs when the instant-finish prompt is answered with Yes. If the player can afford the cost, it
 * pays it, logs it, harvests the egg and updates the hatch alarm. Otherwise it offers to buy more
 * of that currency. In both cases it refreshes the info text and clears the nursery's open-prompt
 * flag.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.CurrencyAmount;

class InstantFinishClickListener extends OnceDialogListener {
	final NurseryDialog nursery;
	final BreedingSlot slot;

	InstantFinishClickListener(NurseryDialog nursery, BreedingSlot slot) {
		this.nursery = nursery;
		this.slot = slot;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		// The cost is worked out again at answer time, so time that passed while the prompt was
		// open lowers the price.
		CurrencyAmount finishCost = nursery.computeFinishCost(slot);
		if (nursery.player.canAffordCost(finishCost)) {
			nursery.player.payCost(finishCost);
			Analytics.getInstance().logExpedite(finishCost, slot);

			nursery.harvestEgg(slot);
			// The slot is now empty, so the hatch alarm is rescheduled for the remaining eggs, or
			// cancelled if none are left.
			nursery.scheduleHatchNotifications();
		} else {
			new PurchasePrompt(nursery.getOwnerActivity(),
			                    "You don't have enough " + finishCost.getCurrency()
					                    + " to instantly finish breeding. "
					                    + "Would you like to get more "
					                    + finishCost.getCurrency() + "?",
					                    nursery.player, nursery.storeHandler).open();
		}
		nursery.updateInfoText();
		// Clearing the flag lets confirmInstantFinish open a new prompt on a later tap.
		nursery.finishPromptOpen = false;
	}
}
