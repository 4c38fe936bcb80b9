/*
 * Builds and shows the no-room message for one animal, using the placement handler's scene for the
 * activity.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.Toast;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Shows a long toast naming the animal when the map has no free spot for it. It is posted to the
 * UI thread.
 */
class AnimalNoRoomToast implements Runnable {
    /**
     * Supplies the scene whose activity hosts the toast.
     */
    final PlacementHandler owner;
    final AnimalType animal;

    AnimalNoRoomToast(PlacementHandler owner, AnimalType animal) {
        this.owner = owner;
        this.animal = animal;
    }
    @Override
    public void run() {
        // The text is assembled when run executes, from the animal's name at that moment.
        Toast.makeText(
                owner.gameScene.getActivity(),
                "You don't have a place on your map to put a "
                        + animal.getName()
                        + ". Get more land, pick up trash, or rearrange your zoo!",
                Toast.LENGTH_LONG).show();
    }
}
