/*
 * Watches external storage for one activity. onCreate first checks whether the card is mounted and
 * shows a dialog if it is not. It then registers this receiver for the broadcast that external
 * applications became unavailable, and each such broadcast is logged and shows the same dialog.
 * The registered flag makes onDestroy unregister only after onCreate has registered, and only
 * once.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.vallalix.android.tapzoo.util.DebugLog;

public class SDcardMonitor extends BroadcastReceiver {
    Activity activity;
    /**
     * True only between a call to onCreate and the next call to onDestroy.
     */
    boolean registered;

    public SDcardMonitor(Activity activity) {
        this.activity = activity;
        this.registered = false;
    }

    public void showUnavailableDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(
                        "Your SD card has become unavailable. Please make "
                                + "your SD card available and restart Tap Zoo.")
                .setPositiveButton("Exit Game", new FinishOnDismissHandler(this))
                .setOnCancelListener(new FinishOnCancelListener(this))
                .show();
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so a card that is mounted read-only, or is
     * missing, is treated as unavailable.
     */
    public boolean isCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public void onCreate() {
        if (!isCardMounted()) {
            showUnavailableDialog();
        }
        // Registration happens even when the dialog was just shown, so a later unavailability
        // broadcast shows the dialog again.
        activity.registerReceiver(this, new IntentFilter(
                Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE));
        registered = true;
    }

    public void onDestroy() {
        if (registered) {
            activity.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is followed by ten newline characters.
        DebugLog.logErrorMessage(
                "SDcardMonitor",
                "received: " + intent.getAction() + "\n\n\n\n\n\n\n\n\n\n");
        showUnavailableDialog();
    }
}
