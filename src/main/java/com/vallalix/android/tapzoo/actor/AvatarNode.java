/*
 * Draws an avatar as a sprite that joins the scene only once the avatar is active. Each model
 * change calls refreshAvatar. On an inactive-to-active change it moves the sprite to the avatar's
 * location and schedules attachment again to the remembered parent. refreshAnimation then plays
 * either an interaction swing or a walk step. scheduleAddChild sets up a callback that polls every
 * frame and attaches through scheduleSpriteAttach once the avatar is active.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.Avatar;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class AvatarNode extends AgentSprite {
  CCSprite sprite;

  /**
   * The direction the running walk loop was built for; null makes the next walk rebuild its
   * frames.
   */
  private Direction facing = null;
  private String avatarName;

  // the node that will become the parent
  // as soon as the avatar becomes active
  CCNode scheduledNode;
  /**
   * Active state seen at the last refresh, used to detect the inactive-to-active change.
   */
  private boolean wasActive;

  public AvatarNode(final Avatar avatar) {
    super(avatar);
    this.avatarName = avatar.getAvatarName();
    scheduledNode = null;
    wasActive = false;
    // Must follow the avatarName assignment, because the first frame name is built from it.
    createSprite();
    refreshAvatar(avatar);
    avatar.addObserver(new AvatarChangeListener(this, avatar));
  }

  void refreshAvatar(Avatar avatar) {
    if (becameActive(avatar)) {
      setPosition(avatar.getLocation().toScreenPoint());
      scheduleDeferredNode();
      // Clearing facing makes the next walk build a new loop even if the direction is unchanged.
      facing = null;
    }
    // Recorded after the check, so becameActive compares against the previous refresh.
    wasActive = avatar.isActive();
  }

  private boolean becameActive(Avatar avatar) {
    return !wasActive && avatar.isActive();
  }

  private void playWalkAnimation() {
    if (getAvatar().getDirection() != facing) {
      // We are starting to face a new direction
      facing = getAvatar().getDirection();

      CCAnimation animation =
          new CCAnimation("walk animation()", 0.09f, (CCTexture2D[])null);

      String frameName = "Avatars/" + avatarName;
      frameName = withDirectionSuffix(getAvatar().getDirection(), frameName);

      TextureLoader.getInstance().addFrames(
          animation, frameName, getAvatar().getFrameCount(), "_", 1);

      // Stops the previous loop before replacing it, so two repeating animations never run on the
      // sprite at once.
      stopWalkAction();
      walkAction =
          CCRepeatForever.action(CCAnimate.action(animation, true));

      getSprite().runAction(walkAction);
    }
    // Depth is recomputed on every step, because computeZOrder follows the avatar's model
    // location.
    reorderSprite(getSprite());

    // Each step glides the sprite to the target location over one second while the walk loop keeps
    // running.
    CCMoveTo moveTo = CCMoveTo.action(1.0f,
        getAvatar().getTargetLocation().toScreenPoint());
    getSprite().runAction(moveTo);
  }

  private void createSprite() {
    String frameName = currentFrameName();
    sprite = TextureLoader.getInstance().loadSprite(frameName);
    sprite.setAnchorPoint(0.5f, 0.0f);
    sprite.setTag(3478);
  }

  private void scheduleDeferredNode() {
    if (scheduledNode != null) {
      scheduleAddChild(scheduledNode);
    }
  }

  private void playInteractionAnimation() {
    CCAnimation animation =
        new CCAnimation("interaction animation()", 0.09f, (CCTexture2D[])null);

    String frameName = "AvatarActions/" + getAvatar().getInteractionName();
    frameName = withDirectionSuffix(getAvatar().getInteractionDirection(), frameName);

    TextureLoader.getInstance().addFrames(animation, frameName, getAvatar().getInteractionFrameCount(), "_", 1);

    stopWalkAction();
    // The walk loop is stopped here, so facing is cleared to make the next walk start a new loop.
    facing = null;
    CCAnimate forward = CCAnimate.action(animation, true);
    CCSequence swingSequence = CCSequence.actions(forward, forward.reverse());

    getSprite().runAction(swingSequence);
  }

  private CCAction walkAction;

  private void stopWalkAction() {
    if (walkAction != null) {
      getSprite().stopAction(walkAction);
    }
  }

  /**
   * Maps four directions onto two suffixes: north and west use ur, south and east use dr.
   * getSprite mirrors the sprite for south and west. Example: name x facing east gives
   * Avatars/x_dr.
   */
  protected String withDirectionSuffix(Direction direction, String frameName) {
    frameName += "_";
    switch(direction) {
    case north:
      frameName += "ur";
      break;
    case south:
      frameName += "dr";
      break;
    case east:
      frameName += "dr";
      break;
    case west:
      frameName += "ur";
      break;
    }
    return frameName;
  }

  // TODO: This has a low-level API. Abstract it, by calling it something like
  // "addDeferredChild".
  @Override
  public void scheduleAddChild(CCNode node) {
    // Deferred: the callback polls every frame and attaches only once the avatar is active.
    node.schedule(new AttachAvatarCallback(this, node));
  }

  // Schedules the base class attachment, bypassing the deferred override above
  void scheduleSpriteAttach(CCNode node) {
    super.scheduleAddChild(node);
  }

  public void removeAllActions() {
    CCActionManager.sharedManager().removeAllActions(getSprite());
  }

  /**
   * Uses the model location with a 1x1 footprint, not the screen position. Example: location (2,
   * 3) gives 10000000 - (100 + 500) = 9999400.
   */
  @Override
  public int computeZOrder() {
    GridPoint location = getAvatar().getLocation();
    return computeDepth(1, 1, location.x, location.y);
  }

  public String currentFrameName() {
    // Example: name x facing north gives Avatars/x_ur_1.png.
    return withDirectionSuffix(getAvatar().getDirection(),
        "Avatars/" + avatarName) + "_1.png";
  }

  public Avatar getAvatar() {
    return castAvatar();
  }

  public Avatar castAvatar() {
    return ((Avatar) super.getEntity());
  }

  @Override
  public GameObject getEntity() {
    return castAvatar();
  }

  @Override
  public CCSprite getSprite() {
    Direction facing = getAvatar().getFacing();
    // The flip is reapplied on every access from the avatar's facing, so any caller of getSprite
    // updates the mirroring.
    sprite.flipX_ = facing == Direction.south || facing == Direction.west;
    return sprite;
  }

  public void refreshAnimation() {
    if (getAvatar().isInteracting()) {
      playInteractionAnimation();
    } else {
      playWalkAnimation();
    }
  }
}
