/*
 * Builds a new LevelUpDialog on the status HUD's activity each time the dialog is created.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.LevelUpDialog;

/**
 * Shows the level-up dialog. It is posted as a Runnable by scheduleDelayedDialog.
 */
class LevelUpDialogAction extends DialogRunnable {
    /**
     * Only its activity field is read, when createDialog runs.
     */
    final StatusHudLayer hud;

    LevelUpDialogAction(StatusHudLayer hud, Activity activity) {
        super(activity);
        this.hud = hud;
    }

    @Override
    public Dialog createDialog(Context context) {
        // Uses the HUD's activity rather than the context passed in.
        return new LevelUpDialog(hud.activity);
    }
}
