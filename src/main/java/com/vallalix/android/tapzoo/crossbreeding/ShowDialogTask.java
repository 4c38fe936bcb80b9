package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Dialog;
import android.view.ViewGroup;

/** Show the dialog in the display thread. */
class ShowDialogTask implements Runnable {
	/** The instance that owns this task. */
	final DialogRunnable dialogRunnable;

	/** @param dialogRunnable The instance that owns this task. */
	ShowDialogTask(DialogRunnable dialogRunnable) {
		this.dialogRunnable = dialogRunnable;
	}

	/** Creates the dialog, fills the screen with it and shows it. */
	@Override
	public void run() {
		Dialog dialog = dialogRunnable.createDialog(dialogRunnable.activity);
		// The layout is set before show, so the dialog fills the screen in both directions.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Ties the dialog to the activity it was created from.
		dialog.setOwnerActivity(dialogRunnable.activity);
		dialog.show();
	}
}
