/*
 * Runs after the structure layer has loaded, if the activity is still alive. It hides the splash
 * screen and then handles the activity's current intent.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.DebugLog;

class StructureLoadedTask extends ActivityRunnable {
    final ZooActivity activity;

    StructureLoadedTask(ZooActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void perform() {
        DebugLog.logDebugMessage("lifecycle",
                "structure layer loaded, hiding splash screen");
        activity.hideSplashScreen();
        activity.handleIntent(activity.getIntent());
    }
}
