package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Switches from non-display thread to the UI thread, and opens up a dialog box
 * on the screen.
 */
public abstract class DialogRunnable implements Runnable {
	/** The parent activity. */
	Activity activity;

	/**
	 * Constructor.
	 *
	 * @param activity
	 *            the parent activity
	 */
	public DialogRunnable(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param context
	 *            the current context
	 * @return an instance of the dialog
	 */
	public abstract Dialog createDialog(Context context);

	/** Implementation of Runnable. */
	@Override
	public void run() {
		// May be called from any thread. Creating and showing the dialog is handed to the
		// activity's UI thread.
		activity.runOnUiThread(new ShowDialogTask(this));
	}
}
