/*
 * Shows a popup of build-category slot sprites and gives each slot a touch action that opens that
 * category's menu. setup creates the sprites, and the constructor then registers most of the
 * callbacks. Each action gets this layer, so it can read the player, the finish callback and the
 * store handler kept in its fields. The land slot is created and wired only when
 * AppConfig.LAND_MENU_ENABLED is set.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;

import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.placement.ItemPlacer;

import org.cocos2d.nodes.CCSprite;

public class BuildMenuLayer extends PopupLayer {
    CCSprite staffSprite;
    CCSprite supportStructuresSprite;
    CCSprite treesSprite;
    CCSprite decorationsSprite;
    CCSprite wallsSprite;
    CCSprite riversSprite;
    CCSprite sidewalksSprite;
    CCSprite landSprite;

    /**
     * Read by the menu actions; LandMenuAction hands it to the dialog it builds.
     */
    Runnable onFinish;
    PlayerProfile player;
    GameGridLayer gridLayer;
    ItemPlacer placer;
    StoreHandler storeHandler;

    public BuildMenuLayer(Runnable onFinish, ZooActivity activity,
            PlayerProfile player, GameGridLayer gridLayer, ItemPlacer placer,
            StoreHandler storeHandler) {
        super(activity);
        this.onFinish = onFinish;
        this.player = player;
        this.gridLayer = gridLayer;
        this.placer = placer;
        this.storeHandler = storeHandler;
        // This must follow super(activity), because the callbacks attach to the sprite fields and
        // those fields must already be set by then.
        setupListeners(storeHandler);
    }

    /**
     * The slot sprites must already exist from setup.
     */
    private void setupListeners(StoreHandler storeHandler) {
        // The decorations, walls and rivers actions get no store handler; the other actions get
        // the one passed to the constructor.
        touchDispatcher.addTouchCallback(sidewalksSprite, new SidewalksMenuAction(this,
                activity, storeHandler));

        touchDispatcher.addTouchCallback(staffSprite, new StaffMenuAction(this,
                activity, storeHandler));

        touchDispatcher.addTouchCallback(supportStructuresSprite,
                new SupportStructuresMenuAction(this, activity, storeHandler));
        touchDispatcher.addTouchCallback(decorationsSprite, new DecorationsMenuAction(
                this, activity));
        touchDispatcher.addTouchCallback(wallsSprite, new WallsMenuAction(this,
                activity));
        touchDispatcher.addTouchCallback(riversSprite, new RiversMenuAction(this,
                activity));
        touchDispatcher.addTouchCallback(treesSprite, new TreesMenuAction(
                this, activity, storeHandler));
    }

    @Override
    protected void setup(Context context) {
        staffSprite = createSlotSprite("MenuItem/staff_0.png", 0, 0);
        supportStructuresSprite = createSlotSprite(
                "MenuItem/supportstructure_0.png", 1, 0);
        treesSprite = createSlotSprite("MenuItem/trees_0.png", 2, 0);
        decorationsSprite = createSlotSprite("MenuItem/decorations_0.png", 3, 0);
        // The land callback is registered here rather than in setupListeners, so it exists only
        // when the flag creates the sprite. With the flag off, landSprite stays null and the (0,
        // 1) pair is not used.
        if (AppConfig.LAND_MENU_ENABLED) {
            landSprite = createSlotSprite("MenuItem/land_0.png", 0, 1);
            touchDispatcher.addTouchCallback(landSprite, new LandMenuAction(this,
                    activity));
        }
        wallsSprite = createSlotSprite("MenuItem/walls.png", 1, 1);
        riversSprite = createSlotSprite("MenuItem/rivers_0.png", 2, 1);
        sidewalksSprite = createSlotSprite("MenuItem/sidewalks_0.png", 3, 1);
    }

    @Override
    protected int getTouchPriority() {
        return -3;
    }
}
