/*
 * DialogRunnable that supplies a SettingsDialog when the settings button is tapped. The dialog
 * receives the same AudioSettings instance that the ZooMenuLayer was built with.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.SettingsDialog;

class SettingsDialogCreator extends DialogRunnable
{
    final ZooMenuLayer menu;

    SettingsDialogCreator (ZooMenuLayer menu, Activity activity)
    {
        // The activity goes to DialogRunnable, while the dialog itself is built from the Context
        // that createDialog is given.
        super(activity);
        this.menu = menu;
    }

    @Override
    public Dialog createDialog (Context context)
    {
        return new SettingsDialog(context, menu.options);
    }
}
