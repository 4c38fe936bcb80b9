/*
 * GL-side placement step for a bought support structure: runs the dialog's optional callbacks,
 * then starts placement with a callback that rewards, saves and logs the result.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;

import org.cocos2d.opengl.GLResourceHelper;

class SupportStructurePlaceTask implements GLResourceHelper.GLResourceTask {
	final SupportStructureClickHandler handler;
	final ShopObjectDefinition item;
	final PurchaseAttempt attempt;

	SupportStructurePlaceTask(SupportStructureClickHandler handler,
			ShopObjectDefinition item,
			PurchaseAttempt attempt) {
		this.handler = handler;
		this.item = item;
		this.attempt = attempt;
	}

	@Override
	public void perform(GL10 gl) {
		// Either callback may be null; unlike in the sidewalk task, both run before place rather
		// than after it.
		if (this.handler.dialog.onBeforePlace != null) {
			this.handler.dialog.onBeforePlace.run();
		}
		if (this.handler.dialog.onFinish != null) {
			this.handler.dialog.onFinish.run();
		}
		ValueCallback whenDone = new SupportStructurePlaceCallback(this);
		this.handler.dialog.placer.place(this.item, whenDone, this.attempt);
	}
}
