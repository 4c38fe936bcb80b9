/*
 * Finishes a crossbreed once its offspring has gone through PlacementHandler. Whether the
 * placement succeeds or fails, the dialog's breeding slot is emptied and the player gains the
 * offspring's XP reward, so a failed placement still uses up the egg.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.actor.GameScene;

class CrossbreedCallback extends PlacementHandler {
    final CrossbreedingDialog dialog;

    CrossbreedCallback(CrossbreedingDialog dialog, GameScene gameScreen) {
        super(gameScreen);
        this.dialog = dialog;
    }

    /**
     * The slot is read through the dialog at call time, so it is the one at the dialog's own
     * slotIndex.
     */
    private void clearSlotAndReward(AnimalType offspring) {
        BreedingSlot slot = dialog.getSlot();
        slot.clearOccupant();
        dialog.player.addExperience(offspring.getXpReward());
    }

    @Override
    protected void onPlaced(AnimalType offspring, Cage cage) {
        clearSlotAndReward(offspring);
    }

    @Override
    protected void onPlaceFailed(AnimalType offspring) {
        clearSlotAndReward(offspring);
    }
}
