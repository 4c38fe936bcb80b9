package com.vallalix.android.tapzoo;

/**
 * A Runnable that only does its work if the activity has not been destroyed.
 */
public abstract class ActivityRunnable implements Runnable {
    final ZooActivity activity;

    public ActivityRunnable(ZooActivity activity) {
        this.activity = activity;
    }

    protected abstract void perform();

    @Override
    public final void run() {
        // Checked when the task runs, not when it is posted, so a task queued before destruction
        // does nothing afterwards.
        if (!activity.destroyed) {
            perform();
        }
    }
}
