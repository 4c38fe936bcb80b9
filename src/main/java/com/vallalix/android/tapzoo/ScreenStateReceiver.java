/*
 * Tracks screen and activity state in two static flags shared with ZooActivity. Music pauses when
 * the screen turns off. It restarts on unlock only if ZooActivity's onResume has set resumed and
 * onPause has not cleared it since.
 */
package com.vallalix.android.tapzoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {

    public static boolean resumed = true; // application resumed/paused
    /**
     * onResume starts music only while this is true, so the music does not start behind a locked
     * screen.
     */
    public static boolean screenOn = true; // screen is on/off

    private ZooActivity activity;

    public ScreenStateReceiver(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
            activity.getMusicPlayer().pause();
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            screenOn = true;
            if (resumed) {
                activity.getMusicPlayer().start();
            }
        }
    }

}
