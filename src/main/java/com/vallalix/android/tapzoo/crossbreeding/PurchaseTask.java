package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Runs on the OpenGL thread after a successful purchase check. It starts placing the item, then
 * runs the picker's follow-up actions.
 */
class PurchaseTask implements GLResourceHelper.GLResourceTask {
	/** The instance that owns this task. */
	final ItemClickHandler clickHandler;
	/** The new owner of the item. */
	final PlayerProfile player;
	/** The model class of the purchased item. */
	final GameObjectType item;
	/** The details of the purchase. */
	final PurchaseAttempt purchaseCheck;

	/**
	 * Constructor.
	 *
	 * @param clickHandler
	 *            the instance that owns this handler
	 * @param player
	 *            the new owner of the item
	 * @param item
	 *            the model class of the purchased item
	 * @param purchaseCheck
	 *            the details of the purchase
	 */
	PurchaseTask(final ItemClickHandler clickHandler,
			final PlayerProfile player, final GameObjectType item,
			final PurchaseAttempt purchaseCheck) {
		this.clickHandler = clickHandler;
		this.player = player;
		this.item = item;
		this.purchaseCheck = purchaseCheck;
	}

	/** Starts placing the purchased item, then runs the follow-up actions. */
	@Override
	public void perform(final GL10 gl) {
		final PurchaseCallback callback = new PurchaseCallback(this);
		ZooActivity.instance.getBoardInput().purchaseItem(
				item, callback, purchaseCheck);

		// Both actions run as soon as purchaseItem returns, with no wait for the callback, so they
		// may run before onPurchaseComplete. Either may be null, and successAction always runs
		// before finishAction.
		if (clickHandler.picker.successAction != null) {
			clickHandler.picker.successAction.run();
		}

		if (clickHandler.picker.finishAction != null) {
			clickHandler.picker.finishAction.run();
		}
	}
}
