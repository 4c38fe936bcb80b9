/*
 * Lets the build menu's trees slot open the trees dialog with the menu's player, placer and grid
 * layer plus a store handler given at construction.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.iap.StoreHandler;

/**
 * Opened from the trees slot and shows TreesDialog. Note that onFinish is passed before the close
 * action.
 */
class TreesMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;
    /**
     * Fixed at construction, unlike the menu values read in createDialog.
     */
    final StoreHandler storeHandler;

    TreesMenuAction(BuildMenuLayer buildMenu,
            Activity activity, StoreHandler storeHandler) {
        super(activity);
        this.buildMenu = buildMenu;
        this.storeHandler = storeHandler;
    }

    @Override
    public Dialog createDialog(Context context) {
        // Written with its full package name, since TreesDialog is not imported here.
        return new com.vallalix.android.tapzoo.crossbreeding.TreesDialog(
                buildMenu.activity,
                buildMenu.player, storeHandler,
                buildMenu.onFinish,
                buildMenu.createCloseAction(),
                buildMenu.placer,
                buildMenu.gridLayer);
    }
}
