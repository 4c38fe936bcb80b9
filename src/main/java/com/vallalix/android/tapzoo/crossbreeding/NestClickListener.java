/*
 * Opens the egg picker when an empty nest is tapped. It passes itself inside an EggPickerCallback
 * so that the chosen animal ends up in this nest's layout and slot.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.FrameLayout;

import com.vallalix.android.tapzoo.model.BreedingSlot;

class NestClickListener extends DebouncedClickListener {
	final NurseryDialog nursery;
	final FrameLayout layout;
	final BreedingSlot slot;

	NestClickListener(NurseryDialog nursery, FrameLayout layout, BreedingSlot slot) {
		this.nursery = nursery;
		this.layout = layout;
		this.slot = slot;
	}

	@Override
	public void onDebouncedClick(View v) {
		nursery.showEggPicker(new EggPickerCallback(this));
	}
}
