/*
 * Runs when the player accepts the instant-finish offer. The cost is computed again from the
 * remaining time and paid through expediteEgg if affordable. If not, a PurchasePrompt asks whether
 * to get more of that currency.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.CurrencyAmount;

class ExpediteConfirmListener extends OnceDialogListener {
    final CrossbreedingDialog dialog;

    ExpediteConfirmListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDismissed(DialogInterface expediteDialog) {
        // Computed again rather than reused, since time has passed since the offer was shown and
        // the figure can differ from the message.
        CurrencyAmount payment = this.dialog.getInstantFinishCost();
        if (this.dialog.player.canAffordCost(payment)) {
            this.dialog.expediteEgg();
        } else {
            new PurchasePrompt(
                    this.dialog.activity,
                    "You don't have enough "
                            + payment.getCurrency()
                            + " to instantly finish crossbreeding. Would you like to get more "
                            + payment.getCurrency() + "?", this.dialog.player,
                    this.dialog.storeHandler).open();
        }
    }
}
