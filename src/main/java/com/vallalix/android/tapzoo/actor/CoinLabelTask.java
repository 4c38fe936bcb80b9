/*
 * Queued through GLResourceHelper by refreshLabelAsync. When performed, it sets the label to the
 * reward text, turns it black and starts its float-and-fade action.
 */
package com.vallalix.android.tapzoo.actor;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.ccColor3B;

class CoinLabelTask implements GLResourceHelper.GLResourceTask {
  final CoinSprite owner;

  CoinLabelTask(CoinSprite coinNode) {
    this.owner = coinNode;
  }

  @Override
  public void perform(GL10 gl) {
    CCLabel label = owner.getLabel();
    label.setString(owner.rewardText());
    label.setColor(ccColor3B.ccBLACK);
    label.runAction(owner.buildFloatAction());
  }
}
