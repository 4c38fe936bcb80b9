/*
 * Runs once the placer reports the new sidewalk: it stores the tile through the database helper,
 * applies the item's reward to the current ZooActivity player, and logs the purchase as decor.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.SidewalkTile;

class SidewalksPlaceCallback implements ValueCallback {
    final SidewalksPlaceTask task;

    SidewalksPlaceCallback(SidewalksPlaceTask task) {
        this.task = task;
    }

    public void handleResult(SidewalkTile sidewalkTile) {
        TapZooDatabaseHelper.getDefaultInstance().addSidewalkTile(sidewalkTile);
        ZooActivity.instance.getPlayer().applyReward(task.item);
        Analytics.getInstance().logDecor(task.item);
    }

    @Override
    public void accept(GameObject sidewalkTile) {
        // The placer must hand back a SidewalkTile; any other GameObject fails the cast.
        handleResult((SidewalkTile) sidewalkTile);
    }
}
