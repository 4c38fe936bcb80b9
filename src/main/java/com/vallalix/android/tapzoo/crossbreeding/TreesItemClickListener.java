/*
 * Handles a debounced tap on a tree. It builds a PurchaseAttempt for the chosen definition and,
 * only if tryPurchase succeeds, closes the dialog and queues a TreePurchaseTask on the GL resource
 * helper to finish the purchase.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

import org.cocos2d.opengl.GLResourceHelper;

class TreesItemClickListener extends DebouncedItemClickListener {
    final TreesDialog dialog;
    TreesItemClickListener(TreesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Uses the parent's adapter, so the position indexes the list as displayed, not the full
        // tree list.
        ShopObjectDefinition treeDef =
            (ShopObjectDefinition)parent.getAdapter().getItem(position);
        PurchaseAttempt purchase = new PurchaseAttempt(dialog.player,
                dialog.gameHost.getGameGrid(), treeDef,
                ZooActivity.instance, dialog.billing);

        if (purchase.tryPurchase()) {
            dialog.dismiss();
            GLResourceHelper.sharedHelper().perform(
                    new TreePurchaseTask(this, treeDef, purchase));
        }
    }
}
