/*
 * Lets the build menu's support-structures slot open the shop, reading the menu's player, placer
 * and grid layer when the dialog is built and using a store handler given at construction.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.SupportStructuresShopDialog;
import com.vallalix.android.tapzoo.iap.StoreHandler;

/**
 * Opened from the support-structures slot; it shows the support structures shop.
 */
class SupportStructuresMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;
    final StoreHandler storeHandler;

    SupportStructuresMenuAction(BuildMenuLayer buildMenu,
            Activity activity, StoreHandler storeHandler) {
        super(activity);
        this.buildMenu = buildMenu;
        this.storeHandler = storeHandler;
    }

    @Override
    public Dialog createDialog(Context context) {
        // Same argument order as the sidewalks shop: close action before onFinish, store handler
        // last.
        return new SupportStructuresShopDialog(
                buildMenu.activity, buildMenu.player,
                buildMenu.placer,
                buildMenu.gridLayer,
                buildMenu.createCloseAction(),
                buildMenu.onFinish, storeHandler);
    }
}
