/*
 * Receives the object the purchaser creates for a bought tree and finishes the purchase. It grants
 * the tree definition's reward to the current player, saves the tree to the database and logs an
 * analytics event.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.PlacedTree;

class TreePurchaseCallback implements ValueCallback {
    final TreePurchaseTask task;
    TreePurchaseCallback(TreePurchaseTask task) {
        this.task = task;
    }

    public void onPurchaseComplete(PlacedTree tree) {
        // Reads the player through the static ZooActivity instance, so that instance must be set
        // when the callback runs.
        ZooActivity.instance.getPlayer().applyReward(tree.getDefinition());
        TapZooDatabaseHelper.getDefaultInstance().saveTree(tree);

        Analytics.getInstance().logTypedEvent(tree.getDefinition());
    }
    /**
     * The purchaser must hand back a PlacedTree; any other GameObject throws
     * ClassCastException here.
     */
    @Override
    public void accept(GameObject gameObject) {
        onPurchaseComplete((PlacedTree)gameObject);
    }
}
