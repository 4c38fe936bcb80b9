/*
 * Decoration for the zoo's entrance gate. It always reports the GATE category and marks its sprite
 * with a fixed tag that the scene can look up.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.actor.AgentSprite;

/**
 * The entrance gate at the front of the zoo.
 */
public class FrontGate extends PlacedDecoration {
    public static int tag = 897;

    public FrontGate(GameObjectType type, GridPoint location) {
        super(type, location);
    }

    @Override
    public ItemType getCategory() {
        return ItemType.GATE;
    }

    @Override
    public AgentSprite createNode() {
        AgentSprite node = super.createNode();
        // Anchors at 40% of the width on the bottom edge, so the position marks the gate's base.
        node.getSprite().setAnchorPoint(0.4f, 0.0f);
        node.getSprite().setTag(tag);
        return node;
    }

}
