package com.vallalix.android.tapzoo.model;

/**
 * Handles a goal's completion: it pays rewards, refreshes, then records the badge and notifies
 * listeners.
 */
class StateObserver2 implements ObjectListener {
    final GameGrid gameSession;
    final AchievementManager manager;

    StateObserver2(AchievementManager manager, GameGrid gameSession) {
        this.manager = manager;
        this.gameSession = gameSession;
    }

    @Override
    public void onEnter(Goal state) {
        state.applyRewards(manager.player, gameSession);
        // Refreshing right after the rewards lets goals unlocked by this completion, or by the new
        // level, become active before listeners hear of it.
        manager.refresh();
        manager.recordBadge(state);
        manager.notifyUpdated(state);
    }

    @Override
    public void onExit(Goal state) {}
}
