package com.vallalix.android.tapzoo.crossbreeding;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.model.AnimalType;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Runs on the GL resource helper. The close action runs first, then the reindeer start hook, then
 * placement through AnimalShopPlacementHandler.
 */
class PlaceAnimalTask implements GLResourceHelper.GLResourceTask {
    final AnimalShopDialog dialog;
    final AnimalType animal;
    final PurchaseAttempt placement;

    PlaceAnimalTask(AnimalShopDialog dialog, AnimalType animal,
            PurchaseAttempt placement) {
        this.dialog = dialog;
        this.animal = animal;
        this.placement = placement;
    }

    @Override
    public void perform(GL10 gl) {
        dialog.gameScene.runCloseAction();
        dialog.onReindeerStart(animal);
        new AnimalShopPlacementHandler(dialog).place(animal, placement);
    }
}
