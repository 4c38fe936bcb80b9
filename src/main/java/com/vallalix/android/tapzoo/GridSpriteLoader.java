/*
 * Spreads sprite creation for the grid's existing objects across frames while scheduled on the
 * layer as an update callback. Each update works only when cocos2d's GL resource helper has no
 * queued tasks, then walks a snapshot of the grid's objects until it reaches a name not seen
 * before, whose texture it checks. When the snapshot runs out it unschedules itself and calls
 * runPostLoadRunnables, so those run after the last snapshot object has its sprite.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.TapZooException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * Creates the sprites for the grid's objects over several frames, then runs
 * the layer's post-load runnables.
 */
class GridSpriteLoader implements UpdateCallback {
    /**
     * Provides the sprites through ensureSprite and getSprite, and is the node this callback is
     * unscheduled from at the end.
     */
    final GameGridLayer layer;

    /**
     * Names already handled; only the first object with a given name ends a frame's batch and has
     * its texture checked.
     */
    private final Set<String> loadedNames;
    /**
     * Objects added to the grid after the snapshot are not visited here; onObjectAdded gives them
     * sprites instead.
     */
    private final Iterator<GameObject> pendingObjects;
    GridSpriteLoader(GameGridLayer layer) {
        this.layer = layer;
        this.loadedNames = new HashSet<String>();
        // iterate over a copy of the grid's objects
        this.pendingObjects = new ArrayList<GameObject>(layer.gameGrid.getObjects()).iterator();
    }

    @Override
    public void update(float dt) {
        // we only work when there is no other work queued
        if (GLResourceHelper.sharedHelper().getTaskQueueSize() == 0) {
            // Set once an object with a new name has been handled; it ends the loop for this
            // frame.
            boolean workComplete = false;
            // Handles objects until one with a new name is found, so each frame does at most one
            // new-name object plus any repeated names before it.
            while (pendingObjects.hasNext() && !workComplete) {
                GameObject next = pendingObjects.next();
                // ensureSprite comes before getSprite; if getSprite still gives null, the object
                // is reported and skipped without ending the batch, so the loop moves straight to
                // the next one.
                layer.ensureSprite(next);
                AgentSprite nextSprite = layer.getSprite(next);
                if (nextSprite == null) {
                    CrashReporter.report(new TapZooException("Tell Alex and Sam: Null grid sprite for " + next.getName()));
                    continue;
                }
                // Loaded sprites become fully visible, whatever opacity their placement state gave
                // them.
                nextSprite.setOpacity(255);
                // Set.add returns false for a repeat. With names A, A, B, A, C: frame one handles
                // A and stops; frame two handles A and B; frame three handles A and C, finds the
                // snapshot empty and finishes that same frame.
                if (loadedNames.add(next.getName())) {
                    workComplete = true;
                    CCTexture2D nextSpriteTexture = nextSprite.getSprite().getTexture();
                    if (nextSpriteTexture == null) {
                        CrashReporter.report(new TapZooException("Tell Alex and Jordan: Null texture for grid sprite for " +
                                next.getName()));
                    } else {
                        nextSpriteTexture.checkName();
                    }
                }
            }
            // Once the snapshot is used up, also when it was empty, the loader unschedules itself
            // and releases the queued callbacks.
            if (!pendingObjects.hasNext()) {
                // Because the hasNext check sits inside the empty-queue test, finishing also waits
                // for a frame with no GL tasks queued.
                layer.unschedule(this);
                layer.runPostLoadRunnables();
            }
        }
    }
}
