/*
 * Listener for the OK button of the message dialog from MarketBillingConnection.showMessage; it
 * only dismisses the dialog.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

/**
 * Dismisses the message dialog.
 */
class DismissListener extends
		OnceDialogListener {
	final MarketBillingConnection connection;

	DismissListener(MarketBillingConnection
			connection) {
		this.connection = connection;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		dialog.dismiss();
	}
}
