/*
 * Connects the achievement HUD to the dialog code: the constructor passes the Activity to
 * DialogRunnable and keeps the HUD and ZooActivity, and createDialog uses both to build a new
 * AchievementsDialog each time it is called.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.AchievementsDialog;
import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;

/**
 * Opens the achievements dialog. The achievement HUD's achievement manager is read when the dialog is
 * built.
 */
class AchievementsDialogAction extends DialogRunnable {
    final AchievementHud hud;
    final ZooActivity zooActivity;

    AchievementsDialogAction(AchievementHud hud, Activity activity,
            ZooActivity zooActivity) {
        super(activity);
        this.hud = hud;
        this.zooActivity = zooActivity;
    }

    @Override
    public Dialog createDialog(Context context) {
        // The context argument is not used; the dialog is built on zooActivity, which need not be
        // the Activity handed to DialogRunnable.
        return new AchievementsDialog(zooActivity, hud.achievementManager);
    }
}
