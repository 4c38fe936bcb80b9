/*
 * Calls the activity's initTapjoy and logs any failure under a fixed tag, so the thread running
 * this is not ended by it.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.DebugLog;

class TapjoyInitRunnable implements Runnable {
    final ZooActivity activity;
    TapjoyInitRunnable(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // tapjoy connect
        try {
            // Any throwable from this init call is logged and swallowed, so it never escapes the
            // runnable.
            activity.initTapjoy();
        } catch (Throwable e) {
            // The tag names TapjoyConnectCore.init whatever part of initTapjoy threw.
            DebugLog.logError("TapjoyConnectCore.init", e.getMessage(), e);
        }
    }
}
