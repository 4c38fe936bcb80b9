/*
 * Receives the placed object once the board finishes placing an animal. It stores the cage through
 * the database helper, then reports it to the handler's onPlaced. accept casts the GameObject, so
 * the board must hand back a Cage.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GameObject;

class PlacementCallback implements ValueCallback {
    final PlacementHandler owner;
    final AnimalType animal;

    PlacementCallback(PlacementHandler owner, AnimalType animal) {
        this.owner = owner;
        this.animal = animal;
    }

    public void handleResult(Cage building) {
        // Saved first, so onPlaced sees a cage already written to the database.
        TapZooDatabaseHelper.getDefaultInstance().updateBuilding(building);
        owner.onPlaced(animal, building);
    }

    @Override
    public void accept(GameObject object) {
        handleResult((Cage) object);
    }
}
