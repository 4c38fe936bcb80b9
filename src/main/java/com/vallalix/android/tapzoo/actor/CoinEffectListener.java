package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.cache.AnimationLoader;
import com.vallalix.android.tapzoo.cache.LoadListener;
import com.vallalix.android.tapzoo.model.GrowthDefinition;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;

class CoinEffectListener implements LoadListener {
  final CoinSprite owner;

  CoinEffectListener(CoinSprite coinSprite) {
    owner = coinSprite;
  }

  @Override
  public void onLoaded(AnimationLoader loader) {
    // Runs once the texture cache has delivered the animation for the growth definition.
    CCSprite sprite = owner.getSprite();
    RestoreFrameAction restoreAction = new RestoreFrameAction(this, sprite);
    CCFiniteTimeAction animate = loader.createAction();

    GrowthDefinition growthDefinition = owner.coin.getGrowthDefinition();
    CCFiniteTimeAction action;
    // Objects with a back step play the animation forward and then reversed. Others play it
    // once. Both end by restoring the saved frame.
    if (growthDefinition.hasBackStep()) {
      action = CCSequence.actions(animate, animate.reverse(), restoreAction);
    } else {
      action = CCSequence.actions(animate, restoreAction);
    }
    sprite.runAction(action);
  }
}
