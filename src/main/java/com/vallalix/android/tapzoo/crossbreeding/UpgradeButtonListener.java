package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.MapLayout;
import com.vallalix.android.tapzoo.model.WallClock;

class UpgradeButtonListener implements View.OnClickListener {
	/** The instance that owns this listener. */
	final LandUpgradeDialog owner;
	/** If the player can start a new upgrade at this moment. */
	final boolean hasUpgrade;
	/** The upgrade being constructed. */
	final MapLayout upgrade;

	/**
	 * @param owner
	 *            the instance that owns this listener
	 * @param hasUpgrade
	 *            if the player can start a new upgrade at this moment
	 * @param upgrade
	 *            the upgrade being constructed
	 */
	UpgradeButtonListener(final LandUpgradeDialog owner,
			final boolean hasUpgrade, final MapLayout upgrade) {
		this.owner = owner;
		this.hasUpgrade = hasUpgrade;
		this.upgrade = upgrade;
	}

	/** Called when the user clicks upgrade. */
	@Override
	public void onClick(View view) {
		// With no upgrade left, the button only closes the dialog.
		if (!hasUpgrade) {
			owner.dismiss();
		} else if (owner.player.canAffordCost(upgrade.getBuildCost())) {
			// Pays first, then sets the end time in milliseconds. For example, 30 minutes gives
			// now plus 1,800,000 ms.
			owner.player.payCost(upgrade.getBuildCost());
			owner.zooState.setEndTime(WallClock.getTimeInMillis() +
					upgrade.getBuildTimeMinutes() * 60 * 1000, owner.activity);
			// Switches to the countdown view only after the end time is set, since startUpgrade
			// reads it.
			owner.startUpgrade();
			Analytics.getInstance().logUpgrade(upgrade);
		} else {
			owner.showInsufficientFunds(upgrade.getBuildCost());
		}
	}
}
