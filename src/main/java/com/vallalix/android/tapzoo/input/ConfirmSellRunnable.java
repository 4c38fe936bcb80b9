/*
 * Runs on the UI thread after a tap finds a sellable item, and starts that item's sell checks and
 * dialog.
 */
package com.vallalix.android.tapzoo.input;

import com.vallalix.android.tapzoo.model.GameObject;

class ConfirmSellRunnable implements Runnable {
    final SellItemHandler owner;
    final GameObject item;
    ConfirmSellRunnable(SellItemHandler owner, GameObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.sellItem(item);
    }
}
