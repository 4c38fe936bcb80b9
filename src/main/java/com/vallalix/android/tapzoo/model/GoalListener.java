/*
 * Callback interface for changes in the set of goals, covering single goals becoming ready or
 * completed as well as goals being activated and no goal being ready.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Implementors of this interface are notified about goal changes.
 */
public interface GoalListener {
	/**
	 * Called when a goal has become ready.
	 * 
	 * @param ready
	 *            the goal that has just become ready.
	 */
	void onGoalReady(Goal ready);

	/**
	 * Called when a goal has been completed.
	 * 
	 * @param completed
	 *            the goal that has just been completed.
	 */
	void onGoalCompleted(Goal completed);

	void onGoalsActivated();

	void onNoneReady();
}
