/*
 * Lets the build menu's sidewalks slot open the sidewalks shop, using the menu's player, placer
 * and grid layer together with a store handler given at construction.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.SidewalksShopDialog;
import com.vallalix.android.tapzoo.iap.StoreHandler;

/**
 * Opened from the sidewalks slot.
 */
class SidewalksMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;
    /**
     * Given at construction rather than read from buildMenu, unlike the player, placer and grid
     * layer.
     */
    final StoreHandler storeHandler;

    SidewalksMenuAction(BuildMenuLayer buildMenu,
            Activity activity, StoreHandler storeHandler) {
        super(activity);
        this.buildMenu = buildMenu;
        this.storeHandler = storeHandler;
    }

    @Override
    public Dialog createDialog(Context context) {
        // Here the close action comes before onFinish; the land and trees dialogs take them in the
        // opposite order.
        return new SidewalksShopDialog(buildMenu.activity,
                        buildMenu.player, buildMenu.placer,
                        buildMenu.gridLayer, buildMenu.createCloseAction(),
                        buildMenu.onFinish, storeHandler);
    }

}
