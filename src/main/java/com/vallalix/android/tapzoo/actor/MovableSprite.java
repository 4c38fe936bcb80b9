/*
 * Base for sprites that move over an isometric grid. Subclasses supply the sprite. This class
 * derives draw depth from grid position, builds diagonal moves for each direction, reorders the
 * sprite when it moves and defers attaching it to a parent until the next scheduled update.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GridPoint;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public abstract class MovableSprite {

  /**
   * Higher x and y and a larger footprint give a lower depth. Example: a 2x3 object at (4, 5)
   * gives 10000000 - (200 + 900) = 9998900.
   */
  public static int computeDepth(int gridWidth, int gridHeight, float x, float y) {
    return (int)(10000000f -
        (Math.min(gridWidth, gridHeight) * 100 +
            (100 * x + 100 * y)));
  }

  protected CCMoveBy createMoveAction(
      Direction direction, float duration, float distance) {
    // Each unit of distance moves half a tile on both axes: north goes up-right, south down-left,
    // east down-right and west up-left.
    float offsetX = GridPoint.HALF_TILE_WIDTH * distance;
    float offsetY = GridPoint.HALF_TILE_HEIGHT * distance;
    switch (direction) {
    case north:
      break;
    case south:
      offsetX *= -1;
      offsetY *= -1;
      break;
    case east:
      offsetY *= -1;
      break;
    case west:
      offsetX *= -1;
      break;
    }

    return CCMoveBy.action(
        duration, CGPoint.ccp(offsetX, offsetY));
  }

  protected void reorderSprite(CCSprite sprite) {
    reorderSpriteAt(sprite, 0);
  }

  protected void reorderSpriteAt(CCSprite sprite, int delta) {
    CCNode parent = sprite.getParent();
    // A sprite that isn't attached has no parent and is skipped; it gets its depth when
    // scheduleAddChild attaches it.
    if (parent != null) {
      parent.reorderChild(sprite, computeZOrder() + delta);
    }
  }

  public void scheduleAddChild(CCNode node) {
    node.schedule(new AddChildCallback(this, node));
  }

  public GridPoint toGridPoint(CGPoint point) {
    return new GridPoint(point);
  }

  public CGPoint getPosition() {
    return getSprite().getPosition();
  }

  public abstract CCSprite getSprite();

  public int computeZOrder() {
    GridPoint position = new GridPoint(getPosition());
    return computeDepth(1, 1, position.x, position.y);
  }

  public GridPoint gridPosition() {
    return toGridPoint(getPosition());
  }

  public void setOpacity(int opacity) {
    getSprite().setOpacity(opacity);
  }

  protected CGPoint halfSize() {
    CCSprite sprite = getSprite();
    CGRect box = sprite.getBoundingBox();
    return CGPoint.ccp(
        box.size.getWidth() / 2.0f,
        box.size.getHeight() / 2.0f);
  }

  public void setPosition(CGPoint point) {
    CCSprite sprite = getSprite();
    sprite.setPosition(point);
    reorderSprite(sprite);
  }

}
