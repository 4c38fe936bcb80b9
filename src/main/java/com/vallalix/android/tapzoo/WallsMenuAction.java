/*
 * Lets the build menu's walls slot open a WallsDialog with the menu's activity, a fresh close
 * action and its finish callback.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.WallsDialog;

/**
 * Opened from the walls slot, where it shows WallsDialog.
 */
class WallsMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;

    WallsMenuAction(BuildMenuLayer buildMenu,
            Activity activity) {
        super(activity);
        this.buildMenu = buildMenu;
    }

    @Override
    public Dialog createDialog(Context context) {
        // createCloseAction is called anew for each dialog built.
        return new WallsDialog(buildMenu.activity,
                buildMenu.createCloseAction(),
                buildMenu.onFinish);
    }
}
