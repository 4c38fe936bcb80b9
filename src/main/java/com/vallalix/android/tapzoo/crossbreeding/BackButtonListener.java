/*
 * Dismisses the given PurchasableListDialog when onDebouncedClick fires; PurchasableListDialog
 * attaches it to its back button view.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class BackButtonListener extends DebouncedClickListener {
    final PurchasableListDialog dialog;

    BackButtonListener(final PurchasableListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
    }
}
