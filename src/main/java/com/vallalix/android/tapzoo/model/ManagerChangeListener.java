/*
 * Turns a change notification into an immediate AchievementManager refresh; the manager registers
 * it on every cage in the grid.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.model.ChangeListener;

class ManagerChangeListener implements ChangeListener {
    final AchievementManager manager;

    ManagerChangeListener(AchievementManager manager) {
        this.manager = manager;
    }

    @Override
    public void notifyChanged() {
        manager.refresh();
    }
}
