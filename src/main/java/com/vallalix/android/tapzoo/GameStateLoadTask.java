/*
 * Fetches the game state from the server off the main thread. Back on the main thread it either
 * runs the callback and clears the stored referrer, or shows a Retry/exit dialog when nothing was
 * loaded. The result is read through loader.gameState, which fetchGameState sets.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.os.AsyncTask;

import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DialogUtil;

class GameStateLoadTask extends
		AsyncTask<Void, Void, GameState> {
	final GameStateLoader loader;
	final ActivityRunnable callback;
	final boolean retry;

	GameStateLoadTask(GameStateLoader loader,
			boolean retry, ActivityRunnable callback) {
		super();
		this.loader = loader;
		this.retry = retry;
		this.callback = callback;
	}

	protected GameState fetchInBackground(
			Void... unused) {
		loader.fetchGameState(retry);
		return loader.gameState;
	}

	protected void onStateLoaded(GameState gameState) {
		if (loader.gameState != null) {
			DebugLog.logDebugMessage("lifecycle",
					"game state loaded, not retrying");
			if (callback != null)
				callback.run();
			// The referrer is cleared only after a successful load, so a retried request still
			// sends it.
			loader.preferences.clearReferrer();
		} else {
			DialogUtil.showDialog(loader.activity,
					"Retry",
					"Cannot connect to server",
					new RetryDialogAction(this),
					new ExitDialogAction(this));
		}
	}

	@Override
	protected GameState doInBackground(
			Void... unused) {
		return fetchInBackground(unused);
	}

	@Override
	protected void onPostExecute(GameState result) {
		onStateLoaded(result);
	}
}
