/*
 * Listener for the No button of the retry dialog built by MarketBillingConnection.showErrorDialog;
 * it only dismisses the dialog.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

/**
 * A dialog listener for 'no': just dismisses the dialog.
 */
class ConfirmNoListener extends
		OnceDialogListener {

	final MarketBillingConnection connection;

	ConfirmNoListener(MarketBillingConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		dialog.dismiss();
	}
}
