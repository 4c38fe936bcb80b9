/*
 * Holds the game state fetched from the server for an activity. loadGameState starts a
 * GameStateLoadTask, which calls fetchGameState on a background thread. fetchGameState sends the
 * device id, the retry flag, the stored referrer and the local player's experience, and stores the
 * server's reply in gameState. getGameState returns null before any load and after clearGameState.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;

import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.DeviceId;

public class GameStateLoader {

    GameState gameState;
    PreferenceStore preferences;
    final Activity activity;

    public GameStateLoader(Activity activity) {
        this.activity = activity;
        preferences = new PreferenceStore(activity);
    }

    final void fetchGameState(boolean isRetry) {
        // Each call builds a new TapZooServer and overwrites gameState with whatever it returns,
        // null included.
        gameState = new TapZooServer().getGameState(
                DeviceId.getUdid(),
                isRetry,
                preferences.getReferrer(),
                TapZooDatabaseHelper
                        .getDefaultInstance()
                        .createPlayer()
                        .getExperience());
    }

    public void loadGameState(ActivityRunnable callback,
                                  boolean isRetry) {
        DebugLog.logDebugMessage("lifecycle",
                "trying to load game state from server");
        new GameStateLoadTask(this, isRetry, callback)
                .execute();
    }

    public GameState getGameState() {
        return gameState;
    }

    public void clearGameState() {
        // After this, getGameState returns null until the next successful load.
        gameState = null;
    }
}
