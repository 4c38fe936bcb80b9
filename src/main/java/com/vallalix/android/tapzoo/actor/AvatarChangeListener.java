/*
 * Passes avatar changes to its node. refreshAvatar runs first, so a newly active avatar is placed
 * and attached; the animation is then refreshed only while the avatar is active.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.Avatar;
import com.vallalix.android.tapzoo.model.ChangeListener;

class AvatarChangeListener implements ChangeListener {
  final AvatarNode owner;
  private final Avatar avatar;

  public AvatarChangeListener(AvatarNode avatarNode, Avatar avatar) {
    this.owner = avatarNode;
    this.avatar = avatar;
  }

  @Override
  public void notifyChanged() {
    owner.refreshAvatar(avatar);
    if (avatar.isActive()) {
      owner.refreshAnimation();
    }
  }
}
