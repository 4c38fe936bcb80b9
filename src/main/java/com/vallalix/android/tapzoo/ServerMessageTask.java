/*
 * Shows a server message dialog, but only while the activity has not been destroyed.
 */
package com.vallalix.android.tapzoo;

class ServerMessageTask extends ActivityRunnable {
    final ZooActivity activity;

    ServerMessageTask(ZooActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void perform() {
        new ServerMessageDialog(this, activity).show();
    }
}
