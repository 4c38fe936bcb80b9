package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.DecorationsDialog;

/**
 * Opened from the decorations slot. It lists hatchables from the activity's game model.
 */
class DecorationsMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;

    DecorationsMenuAction(BuildMenuLayer buildMenu,
            Activity activity) {
        super(activity);
        this.buildMenu = buildMenu;
    }

    @Override
    public Dialog createDialog(Context st) {
        return new DecorationsDialog(
                buildMenu.activity,
                buildMenu.createCloseAction(),
                buildMenu.onFinish,
                buildMenu.activity.getAchievementManager());
    }
}
