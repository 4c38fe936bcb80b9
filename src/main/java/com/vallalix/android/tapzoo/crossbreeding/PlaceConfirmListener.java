/*
 * When the place-in-zoo question is accepted, passes the offspring captured when the question was
 * built to placeOffspring, which closes the dialog and starts placement.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.AnimalType;

class PlaceConfirmListener extends OnceDialogListener {
    final CrossbreedingDialog dialog;
    final AnimalType animal;

    PlaceConfirmListener(CrossbreedingDialog dialog, AnimalType result) {
        super();
        this.dialog = dialog;
        this.animal = result;
    }

    @Override
    public void onDismissed(DialogInterface placeDialog) {
        this.dialog.placeOffspring(this.animal);
    }
}
