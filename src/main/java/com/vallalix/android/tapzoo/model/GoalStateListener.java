package com.vallalix.android.tapzoo.model;

/**
 * Notifies the clients when a goal completes or starts.
 */
public interface GoalStateListener {
    /**
     * Will be called when a goal completes.
     * 
     * @param goal Goal associated with this event.
     */
    void onCompleted(Goal goal);

    /**
     * Will be called when a goal starts.
     * 
     * @param goal Goal associated with this event.
     */
    void onStarted(Goal goal);

}
