/*
 * Attaches the owner's sprite to the node at the owner's computed depth on the next scheduled
 * update, then unschedules itself so the attach happens once.
 */
package com.vallalix.android.tapzoo.actor;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;

class AddChildCallback implements UpdateCallback {
  final MovableSprite owner;
  final CCNode node;

  AddChildCallback(MovableSprite movableSprite, CCNode node) {
    this.owner = movableSprite;
    this.node = node;
  }

  @Override
  public void update(float dt) {
    node.addChild(owner.getSprite(), owner.computeZOrder());
    node.unschedule(this);
  }
}
