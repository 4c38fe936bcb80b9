package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.actor.ValueCallback;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.PlacedDecoration;

class PurchaseCallback implements ValueCallback<PlacedDecoration> {
	/** The instance that owns this callback. */
	final PurchaseTask task;

	/** @param task The instance that owns this callback. */
	PurchaseCallback(final PurchaseTask task) {
		this.task = task;
	}

	/** Implementation of ValueCallback.accept. */
	@Override
	public void accept(final PlacedDecoration decoration) {
		// On completion the placed decoration is saved first, then the item's reward is granted
		// to the player and the item is logged as decor.
		TapZooDatabaseHelper.getDefaultInstance().addDecoration(decoration);
		task.player.applyReward(task.item);
		Analytics.getInstance().logDecor(task.item);
	}

}
