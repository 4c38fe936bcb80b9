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
    // Remembering the node lets a later activation attach it again. The callback stays scheduled
    // every frame until the avatar is active, then removes itself.
    owner.scheduledNode = node;
    if (owner.getAvatar().isActive()) {
      owner.scheduleSpriteAttach(node);
      node.unschedule(this);
    }
  }
}
