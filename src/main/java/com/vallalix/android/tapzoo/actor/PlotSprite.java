package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.Collectible;

/**
 * Adds no behaviour of its own beyond BaseSpriteNode. Only the constructor narrows the entity to a
 * Collectible.
 */
public class PlotSprite extends BaseSpriteNode {
  public PlotSprite(Collectible entity) {
    super(entity);
  }
}
