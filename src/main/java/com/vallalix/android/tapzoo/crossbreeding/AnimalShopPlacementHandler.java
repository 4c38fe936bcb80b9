/*
 * Finishes a shop purchase after placement has been tried, for both outcomes.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;

/**
 * The animal is charged and logged whether placement succeeds or fails. onReindeerEnd runs only after a
 * successful placement.
 */
class AnimalShopPlacementHandler extends PlacementHandler {
    final AnimalShopDialog owner;

    public AnimalShopPlacementHandler(AnimalShopDialog dialog) {
        // The base handler is given the dialog's scene.
        super(dialog.gameScene);
        this.owner = dialog;
    }

    @Override
    protected void onPlaced(AnimalType type, Cage cage) {
        owner.dataSource.applyReward(type);
        Analytics.getInstance().logAnimal(type);
        // The tutorial name check uses the cage's animal type, not the type that was requested.
        owner.onReindeerEnd(cage.getAnimalType());
    }

    @Override
    protected void onPlaceFailed(AnimalType type) {
        owner.dataSource.applyReward(type);
        Analytics.getInstance().logAnimal(type);
    }
}
