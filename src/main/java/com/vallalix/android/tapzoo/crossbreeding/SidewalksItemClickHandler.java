/*
 * Handles a tap on a sidewalk tile type: it builds a PurchaseAttempt against the zoo layer's grid
 * and, if the attempt passes, closes the shop and queues a SidewalksPlaceTask on the shared
 * GLResourceHelper so placement runs with a GL10 context.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GameObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class SidewalksItemClickHandler extends DebouncedItemClickListener {
    final SidewalksShopDialog dialog;

    SidewalksItemClickHandler(SidewalksShopDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View v,
                                     int pos, long id) {
        GameObjectType item = (GameObjectType)parent.getItemAtPosition(pos);
        PurchaseAttempt purchase = new PurchaseAttempt(dialog.player,
                                                dialog.zoo.getGameGrid(),
                                                item,
                                                ZooActivity.instance,
                                                dialog.billing);
        // On failure the dialog stays open; tryPurchase has already shown a prompt or toast where
        // one applies.
        if (purchase.tryPurchase()) {
            dialog.dismiss();
            GLResourceHelper.sharedHelper().perform(new SidewalksPlaceTask(this, item, purchase));
        }
    }
}
