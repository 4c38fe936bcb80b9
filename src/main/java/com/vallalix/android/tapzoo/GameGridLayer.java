/*
 * Keeps one sprite per grid object by listening to the GameGrid. Added objects get a sprite that
 * is created, snapped to the object and attached to this layer; removed objects have their sprite
 * dropped. Lookups go through a map keyed by object. Loading happens in phases: startLoading
 * schedules a GridSpriteLoader, runWhenLoaded queues callbacks while loading is true, and
 * runPostLoadRunnables runs the queue and ends loading.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.AvatarNode;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridListener;
import com.vallalix.android.tapzoo.model.PlacementState;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.DebugLog;
import com.vallalix.android.tapzoo.util.TapZooException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.layers.CCLayer;

/**
 * Manages a sprite for each object in the grid.
 */
public class GameGridLayer extends CCLayer implements GridListener {
    /**
     * Callbacks that wait for loading to finish; runWhenLoaded fills this list and
     * runPostLoadRunnables empties it.
     */
    List<Runnable> postLoadRunnables = new ArrayList<Runnable>();
    /**
     * Starts true, so callbacks registered before any load pass are held until
     * runPostLoadRunnables is called.
     */
    private boolean loading = true;
    /**
     * Keys use GameObject equals and hashCode, and each object holds at most one sprite, which is
     * what ensureSprite relies on.
     */
    private HashMap<GameObject, AgentSprite> spritesByKey =
        new HashMap<GameObject, AgentSprite>();

    public GameGridLayer(GameGrid grid) {
        this.gameGrid = grid;
        // From here on, grid add and remove events create and drop sprites.
        gameGrid.addListener(this);
    }

    private void registerSprite(AgentSprite sprite) {
        spritesByKey.put(sprite.getEntity(), sprite);
    }

    private void addSprite(AgentSprite sprite) {
        sprite.setOpacity(opacityFor(sprite));
        sprite.scheduleAddChild(this);
        registerSprite(sprite);
    }

    /**
     * Maps placement state to alpha. NEVER_PLACED gives 0 (hidden) and PLACED gives 255 (fully
     * opaque). Any other state throws, so a new PlacementState value needs a case here or
     * addSprite fails.
     */
    private int opacityFor(AgentSprite sprite) {
        PlacementState state = sprite.getEntity().getState();
        switch (state) {
            case NEVER_PLACED: return 0;
            case PLACED: return 255;
            default: throw new RuntimeException("Missing case in switch");
        }
    }

    @Override
    public void onReset() {
    }

    public Collection<AgentSprite> getAllSprites() {
        // This is the map's live view, so it reflects later adds and removes.
        return spritesByKey.values();
    }

    public List<AvatarNode> getAnimatedSprites() {
        // A new list is built on each call, so callers may keep or change it.
        ArrayList<AvatarNode> sprites = new ArrayList<AvatarNode>();
        for (AgentSprite sprite : getAllSprites()) {
            if (sprite instanceof AvatarNode) {
                sprites.add((AvatarNode)sprite);
            }
        }
        return sprites;
    }

    public void updateAnimatedSprites() {
    	for (AvatarNode animatedSprite : getAnimatedSprites()) {
    		animatedSprite.refreshAnimation();
    	}
    }

    /**
     * Returns the sprite for the given grid object, reporting an error if there is none.
     */
    public AgentSprite getSprite(GameObject object) {
        AgentSprite sprite = spritesByKey.get(object);
        // A missing sprite is reported, but null is still returned, so callers must handle null.
        if (sprite == null) {
            CrashReporter.report(new TapZooException("Could not find a sprite for grid object: " + object.toString()));
        }
        return sprite;
    }

    public boolean canPlace(PurchasableDefinition item) {
        return gameGrid.isAvailable(item);
    }

    public Cage lookupPlacement(AnimalType animal) {
        return gameGrid.findPlacedObject(animal);
    }

    @Override
    public void onObjectAdded(GameObject object) {
        ensureSprite(object);
    }

    public AgentSprite ensureSprite(GameObject object) {
        AgentSprite sprite = spritesByKey.get(object);
        // A sprite is created and attached only when none exists, so repeated calls or duplicate
        // add events return the same sprite.
        if (sprite == null) {
            sprite = object.createNode();
            // The sprite is positioned at its entity before it is attached.
            sprite.snapToEntity();
            addSprite(sprite);
        }
        return sprite;
    }

    @Override
    public void onObjectRemoved(GameObject object) {
        removeSprite(object);
    }

    @Override
    public void onLevelLoaded() {
    }

    /**
     * Will run the Runnable when the assets are done loading. If your code
     * needs to run after the layer is fully loaded, use this method to run the
     * code.
     */
    public void runWhenLoaded(Runnable callback) {
        // While loading, callbacks queue in call order; after loading ends they run at once on the
        // caller's thread.
        if (loading) {
            postLoadRunnables.add(callback);
        } else {
            callback.run();
        }
    }


    /** The logical object associated with this Layer. */
    final GameGrid gameGrid;

    /**
     * Will remove the sprite for the given GridObject from this model layer.
     */
    public void removeSprite(GameObject object) {
        AgentSprite sprite = spritesByKey.remove(object);
        // Skips an unknown object, a sprite without a node, and a layer with no children;
        // otherwise the node is removed with cleanup.
        if (sprite != null && sprite.getSprite() != null && getChildren() != null) {
            removeChild(sprite.getSprite(), true);
        }
    }

    public void startLoading() {
        // Set back to true so runWhenLoaded queues again during this load pass.
        loading = true;
        DebugLog.logDebugMessage("lifecycle",
                "starting GridObjectAnimationLoader at: " + System.currentTimeMillis());
        spriteLoader = new GridSpriteLoader(this);
        schedule(spriteLoader);
    }

    /**
     * Creates the sprites for the grid's objects over several frames.
     */
    GridSpriteLoader spriteLoader;

    public void runPostLoadRunnables() {
        DebugLog.logDebugMessage("lifecycle",
                "starting runPostLoadRunnables at: " + System.currentTimeMillis());
        // By index, so callbacks that a callback queues run in this pass too; then none runs again.
        for (int i = 0; i < postLoadRunnables.size(); i++) {
            postLoadRunnables.get(i).run();
        }
        postLoadRunnables.clear();
        // From here on, runWhenLoaded runs callbacks directly instead of queuing them.
        loading = false;
        DebugLog.logDebugMessage("lifecycle",
                "finished runPostLoadRunnables at: " + System.currentTimeMillis());
    }

    public GameGrid getGameGrid() {
        return gameGrid;
    }
}
