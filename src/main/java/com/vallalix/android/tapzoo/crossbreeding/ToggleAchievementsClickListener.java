/*
 * Flips the dialog between active and completed achievements and redraws the list. It is not
 * debounced, so each fast tap toggles again.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class ToggleAchievementsClickListener implements View.OnClickListener {
    final AchievementsDialog dialog;

    ToggleAchievementsClickListener(AchievementsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showingCompleted = !dialog.showingCompleted;
        dialog.refreshList();
    }
}
