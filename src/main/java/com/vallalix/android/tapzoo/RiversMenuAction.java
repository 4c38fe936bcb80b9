package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.model.RiverScene;

/**
 * Opened from the rivers slot; RiverScene is returned as the dialog.
 */
class RiversMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;

    RiversMenuAction(BuildMenuLayer buildMenu, Activity activity) {
        super(activity);
        this.buildMenu = buildMenu;
    }

    @Override
    public Dialog createDialog(Context st) {
        return new RiverScene(buildMenu.activity,
                buildMenu.createCloseAction(),
                buildMenu.onFinish);
    }
}
