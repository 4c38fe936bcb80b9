package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.AnimalShopDialog;

/**
 * Dialog factory that builds a new AnimalShopDialog on each call from the owner's activity, player, IAP
 * manager, zoo view and game model.
 */
class AnimalShopDialogCreator extends DialogRunnable
{
    final MainMenuLayer owner;

    AnimalShopDialogCreator (MainMenuLayer owner, Activity activity)
    {
        super(activity);
        this.owner = owner;
    }

    @Override
    public Dialog createDialog (Context context)
    {
        return new AnimalShopDialog(owner.activity, owner.player, owner.storeHandler,
            owner.activity.getZooView(), owner.activity.getAchievementManager());
    }
}
