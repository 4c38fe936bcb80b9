/*
 * Lifecycle step, skipped once the activity is destroyed, that calls the activity's onGameReady;
 * its log text names setupDuringIntroSplash.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.DebugLog;

class IntroSetupTask extends ActivityRunnable {
    final ZooActivity activity;

    IntroSetupTask(ZooActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void perform() {
        DebugLog.logDebugMessage("lifecycle",
                "running setupDuringIntroSplash runnable");
        activity.onGameReady();
    }
}
