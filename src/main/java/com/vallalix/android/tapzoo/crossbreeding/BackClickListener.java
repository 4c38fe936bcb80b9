/*
 * Closes the crossbreeding dialog when its back button is tapped;
 * CrossbreedingDialog.setupBackButton attaches it.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class BackClickListener extends DebouncedClickListener {
    final CrossbreedingDialog dialog;

    BackClickListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        this.dialog.dismiss();
    }
}
