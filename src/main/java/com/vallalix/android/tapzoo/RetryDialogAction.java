/*
 * When its dialog is dismissed, starts a new load through the same loader with the original
 * callback and retry flag, so a failed load is tried again.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;
import com.vallalix.android.tapzoo.util.DebugLog;

class RetryDialogAction extends
		OnceDialogListener {
	final GameStateLoadTask task;

	RetryDialogAction(GameStateLoadTask task) {
		super();
		this.task = task;
	}

	@Override
	protected void onDismissed(DialogInterface dialog) {
		DebugLog.logDebugMessage("lifecycle",
				"game state load failed, retrying");
		task.loader.loadGameState(task.callback,
				task.retry);
	}
}
