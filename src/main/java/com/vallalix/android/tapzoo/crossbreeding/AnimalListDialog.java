/*
 * Shared base for dialogs that list animal types. It keeps the player profile and game scene for
 * subclasses and hands the scene's grid to PurchasableListDialog. The animal list is loaded only
 * in onCreate, so items stays null until the dialog is created.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.os.Bundle;

import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import java.util.List;

/**
 * Base for item dialogs backed by a player profile and game scene.
 */
public abstract class AnimalListDialog<T extends PurchasableDefinition> extends PurchasableListDialog<T> {

    protected List<AnimalType> items;
    protected PlayerProfile dataSource;
    protected GameScene gameScene;

    public AnimalListDialog(
        Activity activity,
        PlayerProfile dataSource,
        StoreHandler storeHandler,
        GameScene gameScene) {

        // The grid is read from the scene once, here. gameScene is kept so subclasses can read it
        // again later.
        super(activity, dataSource, gameScene.getGameGrid(), storeHandler);
        this.gameScene = gameScene;
        this.dataSource = dataSource;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every registered type is loaded. The shop adapter filters this list, and the crossbreed
        // picker builds its list from other sources.
        items = AnimalTypeRegistry.getInstance().getAllTypes();
    }

}
