/*
 * Unlocks the slot held by its UnlockSlotDialog when the Yes button of that dialog is pressed, at
 * most once.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

class UnlockConfirmClickListener extends OnceDialogListener {
	final UnlockSlotDialog unlockDialog;

	UnlockConfirmClickListener(UnlockSlotDialog unlockDialog) {
		this.unlockDialog = unlockDialog;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		unlockDialog.unlockSlot();
	}
}
