/*
 * Lets the menu's land slot open the land upgrade dialog when crossbreeding is off, reading its
 * inputs from the MainMenuLayer passed in.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.LandUpgradeDialog;

/**
 * Dialog factory that builds a new LandUpgradeDialog on each call from the owner's activity,
 * player, grid, other action and store handler.
 */
class LandUpgradeDialogCreator extends DialogRunnable
{
    final MainMenuLayer owner;

    LandUpgradeDialogCreator (MainMenuLayer owner, Activity activity)
    {
        super(activity);
        this.owner = owner;
    }

    @Override
    public Dialog createDialog (Context context)
    {
        // getOtherAction gives whatever setOtherAction last stored, or null before that; the fifth
        // argument is always null here, and the context argument goes unused.
        return new LandUpgradeDialog(owner.activity, owner.player,
            owner.activity.getGameGrid(), owner.getOtherAction(), null,
            owner.storeHandler);
    }
}
