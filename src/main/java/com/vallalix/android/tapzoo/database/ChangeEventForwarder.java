package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.GoalStateListener;

/**
 * Listen for the events that need to be recorded in the database.
 */
class ChangeEventForwarder implements GoalStateListener {

	final AchievementTable target;

	ChangeEventForwarder(final AchievementTable target) {
		this.target = target;
	}

	/**
	 * Completing and starting both persist the goal, so the table holds its state after either
	 * transition.
	 */
	@Override
	public void onCompleted(final Goal goal) {
		target.save(goal);
	}

	@Override
	public void onStarted(final Goal goal) {
		target.save(goal);
	}
}
