/*
 * Click listener that dismisses the AchievementDetailsDialog it holds whenever a view it is
 * attached to is clicked.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AchievementDetailsDialog dialog;

    CloseClickListener(AchievementDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
