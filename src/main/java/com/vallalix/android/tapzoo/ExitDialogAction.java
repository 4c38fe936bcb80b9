/*
 * When its dialog is dismissed, finishes the activity held by the failed load task's loader.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

class ExitDialogAction extends OnceDialogListener {
	final GameStateLoadTask task;

	ExitDialogAction(GameStateLoadTask task) {
		super();
		this.task = task;
	}

	@Override
	protected void onDismissed(DialogInterface dialog) {
		task.loader.activity.finish();
	}
}
