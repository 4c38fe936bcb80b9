/*
 * Lifecycle step, skipped once the activity is destroyed, that calls the activity's onServerReady;
 * its log text names queueIntroScreenRemovalAfterDelay.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.DebugLog;

class IntroRemovalTask extends ActivityRunnable {
    final ZooActivity activity;

    IntroRemovalTask(ZooActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void perform() {
        DebugLog.logDebugMessage("lifecycle",
                "running queueIntroScreenRemovalAfterDelay runnable");
        activity.onServerReady();
    }
}
