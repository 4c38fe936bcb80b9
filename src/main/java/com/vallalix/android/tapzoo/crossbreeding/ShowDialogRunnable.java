package com.vallalix.android.tapzoo.crossbreeding;

import android.app.AlertDialog;

/** Creates a dialog from its builder and shows it on the screen. */
class ShowDialogRunnable implements Runnable {
	/** The instance that owns this runnable. */
	final PurchasePrompt prompt;
	/** The dialog to show. */
	final AlertDialog.Builder dialogBuilder;

	/** Constructs a new ShowDialogRunnable. */
	ShowDialogRunnable(final PurchasePrompt prompt,
			final AlertDialog.Builder dialogBuilder) {
		this.prompt = prompt;
		this.dialogBuilder = dialogBuilder;
	}

	/** Implementation of Runnable.run. */
	@Override
	public void run() {
		// A new dialog is built on each run, so running this twice shows two separate dialogs from
		// the same builder.
		dialogBuilder.create().show();
	}
}
