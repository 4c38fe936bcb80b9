package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.PlacedDecoration;

/**
 * Adds no behaviour of its own beyond BaseSpriteNode. Only the constructor narrows the entity to a
 * PlacedDecoration.
 */
public class PlotSprite extends BaseSpriteNode {
  public PlotSprite(PlacedDecoration entity) {
    super(entity);
  }
}
