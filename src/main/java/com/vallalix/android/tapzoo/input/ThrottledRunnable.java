/*
 * Base for actions whose repeated triggers should collapse into at most one tick per half second.
 */
package com.vallalix.android.tapzoo.input;

import com.vallalix.android.tapzoo.model.WallClock;

/**
 * Runs {@link #onTick()} at most once every 500 ms.
 */
public abstract class ThrottledRunnable implements Runnable {
    /**
     * Starting at 0 lets the first call through whenever the clock reads at least 500.
     */
    private long lastRunTime = 0;
    protected abstract void onTick();

    @Override
    public final void run() {
        // With a last run at 1000, a call at 1499 is skipped and one at 1500 runs; skipped calls
        // do not move the window.
        if (lastRunTime + 500 <= WallClock.getSystemTime()) {
            lastRunTime = WallClock.getSystemTime();
            onTick();
        }
    }
}
