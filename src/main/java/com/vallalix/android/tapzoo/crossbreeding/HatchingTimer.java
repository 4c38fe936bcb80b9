/*
 * Runs as a WallClock task for one breeding slot. While the egg is not ready it shows the
 * remaining time as a clock. Once the egg is ready it hides the timer, shows the hatched-animal
 * image and removes itself from the WallClock. Every tick also refreshes the nursery's info text.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.model.TimedTask;
import com.vallalix.android.tapzoo.util.TimeFormatter;

class HatchingTimer extends TimedTask {
	final NurseryDialog nursery;
	final BreedingSlot slot;
	final TextView timerText;
	final FrameLayout layout;

	HatchingTimer(NurseryDialog nursery, BreedingSlot slot, TextView timer, FrameLayout nestView) {
		this.nursery = nursery;
		this.slot = slot;
		this.timerText = timer;
		this.layout =nestView;
	}

	@Override
	protected void onTick(long timeStep) {

		if (slot.hasOccupant()) {
			if (slot.isReady()) {
				timerText.setVisibility(View.INVISIBLE);
				// Child 2 is the hatched-animal image, because buildEmptySlot adds the nest image,
				// the timer text and the hatched image in that order.
				ImageView hatchedAnimal = (ImageView) layout.getChildAt(2);
				hatchedAnimal.setVisibility(View.VISIBLE);
				WallClock.getInstance().removeTask(this);
			} else {
				// Remaining time is passed in whole seconds, so 90500 ms becomes 90.
				timerText.setText(TimeFormatter.formatClock(slot.getOccupant().getRemainingMillis() / 1000));
			}
		}

		nursery.updateInfoText();
	}
}
