package com.vallalix.android.tapzoo.model;

/**
 * Implementors of this interface are notified about goal changes.
 */
public interface GoalListener {
	/**
	 * Called when a goal has been started.
	 * 
	 * @param started
	 *            the goal that has just been started.
	 */
	void onGoalStarted(Goal started);

	/**
	 * Called when a goal has been completed.
	 * 
	 * @param completed
	 *            the goal that has just been completed.
	 */
	void onGoalCompleted(Goal completed);

	void onEvent();

	void onReset();
}
