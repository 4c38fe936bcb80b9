/*
 * Opens the place-in-zoo question for the slot's occupant; showEggState binds it to the
 * place-in-zoo button.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class PlaceInZooListener extends DebouncedClickListener {
    final CrossbreedingDialog dialog;

    PlaceInZooListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        this.dialog.confirmPlaceInZoo();
    }
}
