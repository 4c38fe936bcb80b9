package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class UpgradeFinishListener extends GridListenerAdapter {

	/** The instance that owns this listener. */
	final LandUpgradeDialog owner;

	UpgradeFinishListener(final LandUpgradeDialog owner) {
		this.owner = owner;
	}

	/**
	 * Called when the land upgrade is loaded. We switch back to showing "buy"
	 * when this happens.
	 */
	@Override
	public void onLevelLoaded() {
		// Any level load on the grid ends the dialog through finishUpgrade, which runs its
		// actions.
		owner.finishUpgrade();
	}

}
