/*
 * Positive-button listener of the sell confirmation. When onDismissed is called, it passes the
 * item to doSell.
 */
package com.vallalix.android.tapzoo.input;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;
import com.vallalix.android.tapzoo.model.GameObject;

class SellConfirmListener extends OnceDialogListener {

    final SellItemHandler owner;
    final GameObject item;

    SellConfirmListener(SellItemHandler owner, GameObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    protected void onDismissed(DialogInterface dialog) {
        owner.doSell(item);
    }
}
