/*
 * Lifecycle step, skipped once the activity is destroyed. It first queues the delayed intro-screen
 * removal and then starts the game load, logging before and after.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.DebugLog;

class GameSetupTask extends ActivityRunnable {
    final ZooActivity activity;

    GameSetupTask(ZooActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void perform() {
        DebugLog.logDebugMessage("lifecycle",
                "running fetchGameStateAndSetupGame runnable");
        activity.queueIntroScreenRemovalAfterDelay();
        activity.startGameLoad();
        DebugLog.logDebugMessage("lifecycle", "setup complete");
    }
}
