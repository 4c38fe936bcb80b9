/*
 * GL-thread task queued after a tree is chosen. It runs the dialog's purchase-start and purchased
 * callbacks, then asks the purchaser to buy the item, passing a TreePurchaseCallback that
 * completes the purchase.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

import org.cocos2d.opengl.GLResourceHelper;

class TreePurchaseTask implements GLResourceHelper.GLResourceTask {
    final ShopObjectDefinition item;
    final PurchaseAttempt purchase;
    final TreesItemClickListener listener;

    TreePurchaseTask(TreesItemClickListener listener,
            ShopObjectDefinition item, PurchaseAttempt purchase) {
        this.listener = listener;
        this.item = item;
        this.purchase = purchase;
    }

    @Override
    public void perform(GL10 gl) {
        // Both dialog callbacks run before the purchaser is called, start first, so onPurchased
        // runs before purchase is even invoked.
        listener.dialog.onPurchaseStart.run();
        listener.dialog.onPurchased.run();

        ValueCallback callback = new TreePurchaseCallback(this);
        listener.dialog.purchaser.purchase(item, callback, purchase);
    }
}
