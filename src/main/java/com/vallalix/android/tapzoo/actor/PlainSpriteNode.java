package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.SidewalkTile;

/**
 * PlainSpriteNodes are sprite nodes with no z order computation
 *
 */
public class PlainSpriteNode extends BaseSpriteNode {
  public PlainSpriteNode(SidewalkTile item) {
    super(item);
  }

  /**
   * Every sidewalk tile gets the same z order, 0.
   */
  @Override
  public int computeZOrder() {
        return 0;
      }
}
