/*
 * Shows a boat as one sail sprite that switches between looping frame animations. setDirection
 * picks one of two directional frame sets and mirrors the sprite to cover the other two
 * directions. refresh returns to the idle frames. Both paths go through runSailFrames, which stops
 * the previous loop first, and both then set the sprite to the first frame.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.Boat;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

public class BoatSprite extends MovableSprite {
  private final Boat boat;
  private CCSprite sailSprite;
  private CCRepeatForever sailAction;

  public BoatSprite(Boat boat) {
    this.boat = boat;
    // The sprite starts on the first idle frame; no animation runs until refresh or setDirection
    // is called.
    String frameName = boat.getSpriteBaseName() + "-1.png";
    sailSprite = TextureLoader.getInstance().loadSprite(frameName);
    sailSprite.setAnchorPoint(0.5f, 0f);
    sailSprite.setTag(87590);
  }

  private void playSailAnimation(String direction) {
    // Example: a boat named b with direction "ul" uses frames prefixed b_ul and shows b_ul-1.png.
    String frameName = boat.getName() + "_" + direction;
    runSailFrames(frameName, boat.getSailFrameCount());
    TextureLoader.getInstance().setSpriteImage(sailSprite, frameName + "-1.png");
  }

  private void runSailFrames(String frameName, int frameCount) {
    // Stops the old loop so two repeat-forever animations never run together, and none runs over
    // the image the caller sets next.
    if (sailAction != null) {
      sailSprite.stopAction(sailAction);
    }
    // A count of 1 or less starts no animation and leaves the image the caller sets.
    if (frameCount > 1) {
      CCAnimation sailAnimation = CCAnimation.animation("sail", 0.1f);
      TextureLoader.getInstance().addFrames(sailAnimation, frameName, frameCount, "-", 1);
      sailAction = CCRepeatForever.action(CCAnimate.action(sailAnimation));
      sailSprite.runAction(sailAction);
    }
  }

  private void reloadSprite() {
    runSailFrames(boat.getSpriteBaseName(), boat.getIdleFrameCount());
    TextureLoader.getInstance().setSpriteImage(sailSprite, boat.getSpriteBaseName() + "-1.png");
  }

  public void setDirection(Direction direction) {
    // North and west share the ul frames, and south and east share the dl frames; flipX tells each
    // pair apart.
    switch (direction) {
      case north:
        playSailAnimation("ul");
        sailSprite.setFlipX(true);
        break;
      case south:
        playSailAnimation("dl");
        sailSprite.setFlipX(false);
        break;
      case east:
        playSailAnimation("dl");
        sailSprite.setFlipX(true);
        break;
      case west:
        playSailAnimation("ul");
        sailSprite.setFlipX(false);
        break;
    }
  }

  public void refresh() {
    reloadSprite();
  }

  @Override
  public CCSprite getSprite() {
    return sailSprite;
  }
}
