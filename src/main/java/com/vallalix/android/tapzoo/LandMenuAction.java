package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.LandUpgradeDialog;

class LandMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;

    LandMenuAction(BuildMenuLayer buildMenu, Activity activity) {
        super(activity);
        this.buildMenu = buildMenu;
    }

    @Override
    public Dialog createDialog(Context context) {
        // Each open creates a new close action. The grid comes from the activity, not from the
        // menu's gridLayer.
        return new LandUpgradeDialog(
                buildMenu.activity, buildMenu.player,
                buildMenu.activity.getGameGrid(),
                buildMenu.onFinish,
                buildMenu.createCloseAction(),
                buildMenu.storeHandler);
    }
}
