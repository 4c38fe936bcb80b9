/*
 * When the purchase prompt is accepted, runs a StoreDialogTask on the prompt's activity so the
 * player can get more currency.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

class PurchasePromptConfirmListener extends OnceDialogListener {

    final PurchasePrompt prompt;

    PurchasePromptConfirmListener(PurchasePrompt prompt) {
        super();
        this.prompt = prompt;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        new StoreDialogTask(this, this.prompt.activity).run();
    }
}
