/*
 * Listens for goal state changes. On a completion it drives the achievement manager through
 * rewards, refresh, badge recording and notification, in that order; starts are ignored.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Handles a goal's completion: it pays rewards, refreshes, then records the badge and notifies
 * listeners.
 */
class GoalCompletionHandler implements GoalStateListener {
    final GameGrid grid;
    final AchievementManager manager;

    GoalCompletionHandler(AchievementManager manager, GameGrid grid) {
        this.manager = manager;
        this.grid = grid;
    }

    @Override
    public void onCompleted(Goal state) {
        state.applyRewards(manager.player, grid);
        // Refreshing right after the rewards lets goals unlocked by this completion, or by the new
        // level, become active before listeners hear of it.
        manager.refresh();
        // The badge is recorded before listeners are notified, so they already see it when they
        // hear of the completion.
        manager.recordBadge(state);
        manager.notifyCompleted(state);
    }

    @Override
    public void onStarted(Goal state) {}
}
