/*
 * Lets the menu's coins and stars button open the store, reading the activity, player and store
 * handler from the MainMenuLayer passed in.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.StoreDialog;

/**
 * Dialog factory that builds a new StoreDialog on each call from the owner's activity, player and
 * store handler.
 */
class StoreDialogCreator extends DialogRunnable
{
    final MainMenuLayer owner;

    StoreDialogCreator (MainMenuLayer owner, Activity activity)
    {
        super(activity);
        this.owner = owner;
    }

    @Override
    public Dialog createDialog (Context context)
    {
        // Read from owner at call time; the context argument is not used.
        return new StoreDialog(owner.activity, owner.player, owner.storeHandler);
    }
}
