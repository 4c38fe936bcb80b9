package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

/**
 * Cancelling the instant-finish prompt (back press or outside tap) lets future prompts open.
 */
class BreedingCancelListener implements DialogInterface.OnCancelListener {
	final NurseryDialog nursery;

	BreedingCancelListener(NurseryDialog nursery) {
		this.nursery = nursery;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		nursery.finishPromptOpen = false;
	}
}
