/*
 * An instant action that ends the coin collect sequence by restoring the frame CoinSprite saved;
 * it ignores its target and uses the stored sprite.
 */
package com.vallalix.android.tapzoo.actor;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

class RestoreFrameAction extends CCInstantAction {
  final CoinEffectListener listener;
  final CCSprite sprite;

  RestoreFrameAction(CoinEffectListener coinEffectListener, CCSprite sprite) {
    this.listener = coinEffectListener;
    this.sprite = sprite;
  }

  @Override
  public void start(CCNode target) {
    sprite.setDisplayFrame(listener.owner.savedFrame);
  }
}
