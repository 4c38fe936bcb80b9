/*
 * Clock task that throttles refreshes: each tick reads the wall clock and refreshes the manager
 * only after ACHIEVEMENT_REFRESH_SECONDS have passed since the last one.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AppConfig;

class RefreshTask extends TimedTask {
    private long lastRefreshMillis = 0;

    final AchievementManager manager;

    RefreshTask(AchievementManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onTick(long time) {
        if (WallClock.getTimeInMillis() - lastRefreshMillis >=
                1000 * AppConfig.ACHIEVEMENT_REFRESH_SECONDS) {
            manager.refresh();
            // The timestamp is taken after refresh returns, so the time a refresh takes is not
            // counted toward the next interval.
            lastRefreshMillis = WallClock.getTimeInMillis();
        }
    }
}
