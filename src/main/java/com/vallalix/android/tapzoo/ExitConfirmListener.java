package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

class ExitConfirmListener extends OnceDialogListener {
    final ZooActivity activity;

    ExitConfirmListener(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        dialog.dismiss();
        // The notification is scheduled and the data marked dirty before finish is called.
        activity.scheduleTutorialNotification();
        activity.audioSettings.setDirty(true);
        activity.finish();
        // Non-debug builds also end the process (not under a test host); debug builds only finish
        // the activity.
        if (!AppConfig.debugBuild && !AppConfig.TEST_MODE) {
            System.exit(0);
        }
    }
}
