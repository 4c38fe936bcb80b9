/*
 * Receives the animal chosen in the egg picker and turns the tapped empty nest into a breeding
 * nest for that animal.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.SelectionCallback;
import com.vallalix.android.tapzoo.model.AnimalType;

class EggPickerCallback implements SelectionCallback {
	final NestClickListener click;

	EggPickerCallback(NestClickListener click) {
		this.click = click;
	}

	@Override
	public void onSelected(AnimalType choice) {
		// The layout, nursery and slot all come from the NestClickListener that opened the picker.
		click.layout.removeAllViews();
		click.nursery.showBreedingNest(click.slot, click.layout, choice);
	}
}
