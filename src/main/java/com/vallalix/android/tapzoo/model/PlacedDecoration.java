/*
 * A grid object for decoration-style definitions. It draws itself with a PlotSprite, blocks
 * avatars, and saves itself through the decor table on every update.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.PlotSprite;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;

/**
 * A placed decoration, wall, river piece or gate. It blocks avatars, and the grid lists it among
 * its decorations.
 */
public class PlacedDecoration extends PlacedObject {
    public PlacedDecoration(GameObjectType type, GridPoint location) {
        super(type, location);
    }

    @Override
    public AgentSprite createNode() {
        return new PlotSprite(this);
    }

    @Override
    public boolean blocksAvatars() {
        return true;
    }

    /**
     * Each update persists the object through the decor table.
     */
    @Override
    public void update() {
        // There is no change check, so every call writes the decoration again.
        TapZooDatabaseHelper.getDefaultInstance().addDecoration(this);
    }

    @Override
    public boolean isDecoration() {
        return true;
    }
}
