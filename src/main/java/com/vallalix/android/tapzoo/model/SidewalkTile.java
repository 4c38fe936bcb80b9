/*
 * A placed sidewalk piece in the SIDEWALK category, drawn as a plain sprite node, and not movable.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.PlainSpriteNode;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;

/**
 * A fixed sidewalk piece. It never blocks avatars and cannot be moved.
 */
public class SidewalkTile extends PlacedObject {
  public SidewalkTile(GameObjectType type, GridPoint origin) {
    super(type, origin);
  }

  @Override
  public ItemType getCategory() {
    return ItemType.SIDEWALK;
  }

  @Override
  public AgentSprite createNode() {
    return new PlainSpriteNode(this);
  }

  @Override
  public boolean blocksAvatars() {
    return false;
  }

  @Override
  public void update() {
    // Updating writes this tile to the database.
    TapZooDatabaseHelper.getDefaultInstance().addSidewalkTile(this);
  }

  @Override
  public boolean isMovable() {
    return false;
  }
}
