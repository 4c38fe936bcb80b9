/*
 * GL task that resets the trash node's coin label to full opacity and starts its rise-and-fade
 * action.
 */
package com.vallalix.android.tapzoo.actor;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class LabelFadeTask implements GLResourceHelper.GLResourceTask {
	final TrashPickupNode owner;


	LabelFadeTask(TrashPickupNode owner) {
		this.owner = owner;
	}


	@Override
	public void perform(GL10 gl) {
		owner.getCoinLabel().setOpacity(255);
		owner.getCoinLabel().runAction(owner.createFadeAction());
	}
}
