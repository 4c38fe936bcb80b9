package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.TextView;

import com.vallalix.android.tapzoo.model.MapLayout;
import com.vallalix.android.tapzoo.model.TimedTask;

/**
 * Clock task that refreshes the land dialog's timer and expedite texts on each tick.
 */
class UpgradeCountdownTask extends TimedTask {

	/** The instance that owns this task. */
	final LandUpgradeDialog owner;
	/** The upgrade being constructed. */
	final MapLayout upgrade;
	/** Where to show the time remaining. */
	final TextView timerText;
	/** Where to show the current expedite cost. */
	final TextView expediteText;

	UpgradeCountdownTask(final LandUpgradeDialog owner,
			final MapLayout upgrade, final TextView timerText,
			final TextView expediteText) {
		this.owner = owner;
		this.upgrade = upgrade;
		this.timerText = timerText;
		this.expediteText = expediteText;
	}

	/** Update the dialog elements as time passes. */
	@Override
	protected void onTick(long timeStep) {
		// timeStep is ignored. The time shown comes from the grid's end time.
		owner.updateTimer(upgrade, timerText, expediteText);
	}
}
