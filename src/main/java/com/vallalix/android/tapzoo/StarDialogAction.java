package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.StoreDialog;
import com.vallalix.android.tapzoo.iap.StoreHandler;

/**
 * Opens the store from the star icon. player is read when the dialog is built, so it sees the
 * profile bound after the HUD was constructed.
 */
class StarDialogAction extends DialogRunnable {
    final StatusHudLayer hud;
    final ZooActivity zooActivity;
    final StoreHandler storeHandler;

    StarDialogAction(StatusHudLayer hud, Activity activity,
            ZooActivity zooActivity, StoreHandler storeHandler) {
        super(activity);
        this.hud = hud;
        this.zooActivity = zooActivity;
        this.storeHandler = storeHandler;
    }

    @Override
    public Dialog createDialog(Context context) {
        return new StoreDialog(zooActivity, hud.player, storeHandler);
    }
}
