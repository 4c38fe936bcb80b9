/*
 * Opens the nursery dialog and records it on the ZooActivity, so the activity keeps a handle on
 * the nursery dialog it opened most recently.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.NurseryDialog;

class NurseryDialogFactory extends DialogRunnable {
    final ZooActivity activity;

    NurseryDialogFactory(ZooActivity activity, Activity act) {
        super(act);
        this.activity = activity;
    }

    @Override
    public Dialog createDialog(Context context) {
        // Any previous nursery dialog still showing is dismissed first, so the field always refers
        // to the newest dialog.
        if (activity.nurseryDialog != null && activity.nurseryDialog.isShowing()) {
            activity.nurseryDialog.dismiss();
        }
        // Every input is read from the activity at call time; the dialog is stored on the activity
        // before it is returned.
        activity.nurseryDialog = new NurseryDialog(activity, activity.player, activity.getGameGrid(), activity.storeHandler, activity.getZooView(), activity.getAchievementManager());
        return activity.nurseryDialog;
    }
}
