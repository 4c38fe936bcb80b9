/*
 * GL-thread step of a confirmed sale. It removes the item from the game grid, credits the player
 * with the item's sell price and logs the deletion to analytics.
 */
package com.vallalix.android.tapzoo.input;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.GameObject;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class RemoveItemTask implements GLResourceHelper.GLResourceTask {

    final SellItemHandler owner;
    final GameObject item;

    RemoveItemTask(SellItemHandler owner, GameObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void perform(GL10 gl) {
        // Reached through GLResourceHelper, so the grid is changed on the GL thread rather than on
        // the dialog's thread.
        owner.activity.getGameGrid().removeObject(item);
        owner.activity.getPlayer().receiveReward(item.getSellPrice());
        Analytics.getInstance().logDeleteType(item);
    }

}
