/*
 * Runs when LoadingCallback's delay ends and closes the zoo view's transition, unless the activity
 * has been destroyed by then.
 */
package com.vallalix.android.tapzoo;

class DelayedLoadingTask extends ActivityRunnable {
    final LoadingCallback callback;
    DelayedLoadingTask(LoadingCallback callback) {
        super(callback.outer.activity);
        this.callback = callback;
    }

    @Override
    public void perform() {
        callback.outer.activity.zooView.endTransition();
    }
}
