/*
 * On each coin change, moves the sprite to the coin's footprint origin and shows the coin if it is
 * ready and not busy.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.ChangeListener;

class CoinChangeListener implements ChangeListener {
  final CoinSprite owner;

  CoinChangeListener(CoinSprite coinNode) {
    this.owner = coinNode;
  }

  @Override
  public void notifyChanged() {
    owner.snapToEntity();
    owner.updateVisibility();
  }
}
