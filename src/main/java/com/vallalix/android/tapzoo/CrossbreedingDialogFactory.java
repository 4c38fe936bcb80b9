/*
 * Opens the crossbreeding dialog for one slot, with the player and store handler taken from the
 * ZooActivity given at construction.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.CrossbreedingDialog;
import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;

class CrossbreedingDialogFactory extends DialogRunnable {
    final ZooActivity activity;
    /**
     * Fixed at construction, so each slot needs its own instance of this action.
     */
    final int slotIndex;
    CrossbreedingDialogFactory(ZooActivity activity, Activity act,
                            int slotIndex) {
        super(act);
        this.activity = activity;
        this.slotIndex = slotIndex;
    }

    @Override
    public Dialog createDialog(Context context) {
        // Uses the static ZooActivity.instance for the context and view, not the activity field or
        // the context argument.
        return new CrossbreedingDialog(ZooActivity.instance, activity.player, activity.storeHandler, ZooActivity.instance.getZooView(), slotIndex);
    }
}
