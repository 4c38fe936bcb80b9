/*
 * Click handler for the achievements screen's back control. It only holds the dialog it closes.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class AchievementsBackClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and used on every click.
     */
    final AchievementsDialog dialog;

    AchievementsBackClickListener(AchievementsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the achievements dialog on every click, without debouncing.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
