/*
 * Closes the nursery dialog when its back button is tapped. Closing the dialog also runs onStop,
 * which removes the hatching timers.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class NurseryBackClickListener extends DebouncedClickListener {
	final NurseryDialog nursery;

	NurseryBackClickListener(NurseryDialog nursery) {
		this.nursery = nursery;
	}

	@Override
	public void onDebouncedClick(View v) {
		nursery.dismiss();
	}
}
