package com.vallalix.android.tapzoo.actor;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

class AttachAvatarCallback implements UpdateCallback {
  final AvatarNode owner;
  final CCNode node;

  AttachAvatarCallback(AvatarNode avatarNode, CCNode node) {
    this.owner = avatarNode;
    this.node = node;
  }

  @Override
  public void update(float dt) {
    // Remembering the node once attached lets a later activation attach it again; while this
    // callback is still polling, an activation leaves the attach to it. The callback stays
    // scheduled every frame until the avatar is active, then removes itself.
    if (owner.getAvatar().isActive()) {
      owner.scheduledNode = node;
      owner.scheduleSpriteAttach(node);
      node.unschedule(this);
    }
  }
}
