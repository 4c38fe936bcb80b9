/*
 * Turns both a cancel callback and a button-click callback into a single onDismissed call. One
 * instance can therefore serve as both handlers and still react only once.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

public abstract class OnceDialogListener
		implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	/**
	 * Never reset, so each instance calls onDismissed at most once in its lifetime.
	 */
	private boolean dismissed;

	private void dismissOnce(DialogInterface dialog) {
		if (!dismissed) {
			dismissed = true;
			onDismissed(dialog);
		}
	}

	protected abstract void onDismissed(DialogInterface dialog);

	@Override
	public final void onCancel(DialogInterface dialog) {
		dismissOnce(dialog);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dismissOnce(dialog);
	}
}
