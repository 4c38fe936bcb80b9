/*
 * Clears the nursery's open-prompt flag when the instant-finish prompt is cancelled.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

/**
 * Cancelling the instant-finish prompt (back press or outside tap) lets future prompts open.
 */
class InstantFinishCancelListener implements DialogInterface.OnCancelListener {
	final NurseryDialog nursery;

	InstantFinishCancelListener(NurseryDialog nursery) {
		this.nursery = nursery;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only cancellation resets the flag here. This listener does nothing on other dismissals.
		nursery.finishPromptOpen = false;
	}
}
