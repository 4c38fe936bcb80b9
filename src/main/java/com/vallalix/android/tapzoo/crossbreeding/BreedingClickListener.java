/*
 * Handles taps on a nest that is breeding. A ready egg is harvested, and an egg that is not ready
 * opens the instant-finish prompt.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

import com.vallalix.android.tapzoo.model.BreedingSlot;

class BreedingClickListener extends DebouncedClickListener {
	final NurseryDialog nursery;
	final BreedingSlot slot;

	BreedingClickListener(NurseryDialog nursery, BreedingSlot slot) {
		this.nursery = nursery;
		this.slot = slot;
	}

	@Override
	public void onDebouncedClick(View v) {
		// An empty slot gets no action here, only the info-text refresh below.
		if (slot.hasOccupant()) {
		    if (slot.isReady()) {
		        nursery.harvestEgg(slot);
		    } else {
		        nursery.confirmInstantFinish(slot);
		    }
		}
		// Runs on every tap so the info text always matches the current slot state.
		nursery.updateInfoText();
	}
}
