package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final AchievementsDialog dialog;

    DismissClickListener2(AchievementsDialog dialog) {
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
