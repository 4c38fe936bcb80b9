package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.ObjectListener;

/**
 * Listen for the events that need to be recorded in the database.
 */
class ChangeEventForwarder implements ObjectListener {

	final AchievementTable target;

	ChangeEventForwarder(final AchievementTable target) {
		this.target = target;
	}

	/**
	 * Entering and exiting both persist the goal, so the table holds its state after either
	 * transition.
	 */
	@Override
	public void onEnter(final Goal goal) {
		target.save(goal);
	}

	@Override
	public void onExit(final Goal goal) {
		target.save(goal);
	}
}
