package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.DebugLog;

class ControllerStartTask extends ActivityRunnable {
    final ZooActivity activity;

    ControllerStartTask(ZooActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void perform() {
        DebugLog.logDebugMessage("lifecycle", "starting controllers");
        // Starts the zoo controller only while the activity is still alive.
        activity.zooController.startAll();
    }
}
