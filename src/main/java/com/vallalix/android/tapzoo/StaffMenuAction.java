/*
 * Lets the build menu's staff slot open the staff shop, reading the player and avatar spawner from
 * the activity's zoo controller and the store handler given at construction.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.StaffShopDialog;
import com.vallalix.android.tapzoo.iap.StoreHandler;

/**
 * Opened from the staff slot.
 */
class StaffMenuAction extends DialogRunnable {
    final BuildMenuLayer buildMenu;
    /**
     * Fixed at construction; only createDialog reads it.
     */
    final StoreHandler storeHandler;

    StaffMenuAction(BuildMenuLayer buildMenu,
            Activity activity, StoreHandler storeHandler) {
        super(activity);
        this.buildMenu = buildMenu;
        this.storeHandler = storeHandler;
    }

    @Override
    public Dialog createDialog(Context context) {
        // The player and staff items come from the activity's zoo controller, not from the menu's
        // player.
        return new StaffShopDialog(buildMenu.activity,
                        buildMenu.activity.getZooController().getPlayer(),
                        buildMenu.createCloseAction(), buildMenu.onFinish,
                        buildMenu.activity.getZooController()
                                .getAvatarSpawner(),
                        storeHandler);
    }
}
