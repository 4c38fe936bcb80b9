/*
 * Carries the chosen offspring from the crossbreed question to
 * CrossbreedingDialog.confirmCrossbreed, reached through the click listener's dialog, which checks
 * funds and starts the breed.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.AnimalType;

class CrossbreedConfirmListener extends OnceDialogListener {
    final AnimalType animal;
    final CrossbreedClickListener clickListener;

    CrossbreedConfirmListener(CrossbreedClickListener clickListener, AnimalType result) {
        super();
        this.clickListener = clickListener;
        this.animal = result;
    }

    @Override
    protected void onDismissed(DialogInterface dialog) {
        this.clickListener.dialog.confirmCrossbreed(this.animal);
    }
}
