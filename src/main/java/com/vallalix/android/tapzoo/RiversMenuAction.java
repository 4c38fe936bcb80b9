/*
 * Lets the build menu's rivers slot open a RiversDialog with the menu's activity, a fresh close
 * action and its finish callback.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.model.RiversDialog;

/**
 * Opened from the rivers slot; RiversDialog is returned as the dialog.
 */
class RiversMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;

    RiversMenuAction(BuildMenuLayer buildMenu, Activity activity) {
        super(activity);
        this.buildMenu = buildMenu;
    }

    @Override
    public Dialog createDialog(Context context) {
        // createCloseAction runs on every dialog build, so each dialog gets its own close action.
        return new RiversDialog(buildMenu.activity,
                buildMenu.createCloseAction(),
                buildMenu.onFinish);
    }
}
