/*
 * On each broadcast it receives, asks the launcher to add a home-screen shortcut that opens
 * ZooActivity. It then forwards the same intent to the Tapjoy referral tracker, logs the intent's
 * URI and stores the intent through PreferenceStore. A failure while building or sending the
 * shortcut is reported and swallowed, so the tracking and saving steps still run.
 */
package com.vallalix.android.tapzoo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.xmas2011.R;
import com.tapjoy.TapjoyReferralTracker;

public class TapZooInstallReferrer extends BroadcastReceiver {
    private void installDesktopShortcut(Context context) {
        // Catches any Throwable, including a missing string resource, so a shortcut failure never
        // stops onReceive from reaching the later steps.
        try {
            ComponentName componentName = new ComponentName(
                    context.getPackageName(), ZooActivity.class.getName());
            Intent launchIntent = new Intent();
            launchIntent.setComponent(componentName);
            // A shortcut launch starts from the launcher, outside any existing task, so the launch
            // intent asks for a new task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context
                    .sendBroadcast(new Intent()
                            .setAction(
                                    "com.android.launcher.action.INSTALL_SHORTCUT")
                            .putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                                    launchIntent).putExtra(
                                    Intent.EXTRA_SHORTCUT_NAME,
                                    context.getResources().getString(
                                            R.string.app_name)));
        } catch (Throwable ex) {
            // Report the exception but do not rethrow.
            CrashReporter.report(new RuntimeException(ex));
        }
    }

    /**
     * Static, so other code can store a referrer intent without an instance of this receiver.
     */
    public static void saveReferrerURI(Context context, Intent intent) {
        new PreferenceStore(context).saveReferrer(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        installDesktopShortcut(context);

        // A new tracker is built for each broadcast, and it receives the unchanged context and
        // intent.
        new TapjoyReferralTracker().onReceive(context, intent);

        DebugLog.logDebugMessage("InstallReferrer.onReceive", intent.toURI());
        saveReferrerURI(context, intent);
    }

}
