/*
 * Rebuilds the store dialog on the activity reached through the yes-listener's connection and
 * passes it the player and the activity's store handler. ConfirmYesListener runs it so the user
 * can retry a purchase.
 */
package com.vallalix.android.tapzoo.iap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.vallalix.android.tapzoo.crossbreeding.DialogRunnable;
import com.vallalix.android.tapzoo.crossbreeding.StoreDialog;

class ShopDialogTask extends DialogRunnable {
  final ConfirmYesListener yesListener;

  ShopDialogTask(ConfirmYesListener yesListener, Activity activity) {
    super(activity);
    this.yesListener = yesListener;
  }

  @Override
  public Dialog createDialog(Context context) {
	  return new StoreDialog(yesListener.connection.activity,
			  yesListener.connection.activity.getPlayer(),
			  yesListener.connection.activity.getStoreHandler());
  }
}
