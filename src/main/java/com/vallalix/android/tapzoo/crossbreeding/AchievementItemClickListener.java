/*
 * Handles taps on the achievement list. A startable goal closes the dialog and is completed; any
 * other goal opens a details dialog with the manager's stats.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.model.Goal;

class AchievementItemClickListener extends DebouncedItemClickListener {
    final AchievementsDialog dialog;
    final ListView listView;
    AchievementItemClickListener(AchievementsDialog dialog,
            ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onDebouncedItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Reads the item through the list view's adapter, which refreshList replaces on each mode
        // toggle, so the position maps to the list currently shown.
        Goal state = (Goal)(listView.getAdapter().getItem(position));

        if (state.canStart()) {
            dialog.dismiss();
            state.complete();
        } else {
            new AchievementDetailsDialog(
                    dialog.activity,
                    state,
                    dialog.achievementManager.getStats()).show();
        }
    }
}
