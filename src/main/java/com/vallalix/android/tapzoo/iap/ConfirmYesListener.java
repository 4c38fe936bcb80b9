/*
 * Listener for the Yes button of the retry dialog: it dismisses the dialog and opens the store
 * dialog again through ShopDialogTask, which reaches the activity via the stored connection.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

/**
 * A dialog listener for 'yes': opens the store dialog again so the user can
 * retry the purchase.
 */
class ConfirmYesListener extends
		OnceDialogListener {
	final MarketBillingConnection connection;

	ConfirmYesListener(MarketBillingConnection
			connection) {
		this.connection = connection;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		dialog.dismiss();
		// The task runs directly on the calling thread rather than being posted, so the store
		// dialog is built right after the dismissal.
		DialogRunnable runnable = new ShopDialogTask(this, connection.activity);
		runnable.run();
	}
}
