/*
 * Moves to the previous slot by opening a new dialog for slotIndex - 1; updateNavButtons hides
 * this button on slot 0.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class PrevSlotClickListener extends DebouncedClickListener {
    final CrossbreedingDialog dialog;

    PrevSlotClickListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        this.dialog.switchToSlot(this.dialog.slotIndex - 1);
    }
}
