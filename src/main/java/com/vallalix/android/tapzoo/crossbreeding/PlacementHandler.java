/*
 * Places an animal of a given type in the scene and reports the outcome to subclasses through
 * onPlaced or onPlaceFailed.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;

public abstract class PlacementHandler {

    final GameScene gameScene;

    public PlacementHandler(GameScene gameScene) {
        this.gameScene = gameScene;
    }

    public void place(AnimalType item, PurchaseAttempt placement) {
        Cage building = gameScene.getGridLayer().lookupPlacement(item);
        // If the type already has a placed cage, the animal is added to it directly, and the
        // subclass is then called with onPlaceFailed instead of onPlaced.
        if (building != null) {
            building.addAnimal();
            onPlaceFailed(item);
        } else if (!gameScene.getGridLayer().canPlace(item)) {
            // When there is no room, a toast is shown on the UI thread and neither hook is called.
            gameScene.runOnUiThread(new AnimalNoRoomToast(this, item));
        } else {
            PlacementCallback callback = new PlacementCallback(this, item);
            // onPlaced runs later, from the PlacementCallback, once the board delivers the cage.
            gameScene.getBoard().place(item, callback, placement);
        }
    }

    protected abstract void onPlaced(AnimalType animalType, Cage building);

    protected abstract void onPlaceFailed(AnimalType animalType);
}
