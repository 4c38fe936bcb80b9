/*
 * Handles "No" on the nursery's instant-finish prompt: once the dialog is dismissed it only resets
 * the NurseryDialog's finishPromptOpen flag and finishes nothing.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

/**
 * "No" on the instant-finish prompt; clears the flag so another prompt can open.
 */
class InstantFinishNoListener extends OnceDialogListener {
	final NurseryDialog nursery;

	InstantFinishNoListener(NurseryDialog nursery) {
		this.nursery = nursery;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		nursery.finishPromptOpen = false;
	}
}
