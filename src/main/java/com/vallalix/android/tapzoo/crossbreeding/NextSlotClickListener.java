/*
 * Moves to the following slot by opening a new dialog for slotIndex + 1; updateNavButtons hides
 * this button on the last slot.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class NextSlotClickListener extends DebouncedClickListener {
    final CrossbreedingDialog dialog;

    NextSlotClickListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        this.dialog.switchToSlot(this.dialog.slotIndex + 1);
    }
}
