/*
 * After the unlock is accepted, buys the inventory slot at the dialog's index. It then switches
 * the view to unlocked and refreshes, so selection and navigation match the new slot state.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

class UnlockConfirmListener extends OnceDialogListener {
    final CrossbreedingDialog dialog;

    UnlockConfirmListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        this.dialog.player.buyInventorySlot(this.dialog.slotIndex);
        this.dialog.showUnlockedState();
        this.dialog.refresh();
    }
}
