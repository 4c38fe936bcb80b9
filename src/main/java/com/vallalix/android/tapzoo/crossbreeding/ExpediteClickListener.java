package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.MapLayout;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;

class ExpediteClickListener implements View.OnClickListener {
	/** The instance that owns this listener. */
	final LandUpgradeDialog owner;
	/** The upgrade being constructed. */
	final MapLayout upgrade;

	/**
	 * @param owner
	 *            the instance that owns this listener
	 * @param upgrade
	 *            the upgrade being constructed
	 */
	ExpediteClickListener(final LandUpgradeDialog owner,
			final MapLayout upgrade) {
		this.owner = owner;
		this.upgrade = upgrade;
	}

	@Override
	public void onClick(View v) {
		// The expedite price comes from the time remaining at the moment of the click.
		if (owner.player.canAffordCost(owner.getExpediteCost(upgrade))) {
			owner.player.payCost(owner.getExpediteCost(upgrade));
			// Clears the timer and loads the new map at once, then closes the dialog and cancels
			// the pending land upgrade notification.
			owner.zooState.startTimer(-1);
			owner.zooState.loadLevel(upgrade);
			owner.finishUpgrade();
			Analytics.getInstance().logMapExpedite(upgrade);

			DelayedNotificationAlarm.cancelLandUpgradeAlarm(owner.getContext());
		} else {
			owner.showInsufficientFunds(owner.getExpediteCost(upgrade));
		}
	}
}
