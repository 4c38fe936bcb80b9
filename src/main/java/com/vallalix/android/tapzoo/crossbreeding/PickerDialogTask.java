/*
 * Builds the animal picker dialog for a ShowPickerClickListener. It passes the crossbreeding
 * dialog's activity, player, achievement manager, store handler and game screen, along with the
 * listener's callback that receives the chosen animal.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

class PickerDialogTask extends DialogRunnable {
    final ShowPickerClickListener clickListener;

    PickerDialogTask(ShowPickerClickListener clickListener, Activity activity) {
        super(activity);
        this.clickListener = clickListener;
    }

    @Override
    public Dialog createDialog(Context ctx) {
        return new CrossbreedPickerDialog(this.clickListener.dialog.activity,
                this.clickListener.dialog.player, this.clickListener.dialog.activity.getAchievementManager(),
                this.clickListener.dialog.storeHandler, this.clickListener.dialog.gameScreen,
                this.clickListener.callback);
    }
}
