/*
 * Routes a tap on the egg: a ready slot asks to place the offspring in the zoo, and otherwise the
 * player is offered a paid instant finish.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class EggTapListener extends DebouncedClickListener {
    final CrossbreedingDialog dialog;
    EggTapListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (this.dialog.getSlot().isReady()) {
            this.dialog.confirmPlaceInZoo();
        } else {
            this.dialog.offerExpedite();
        }
    }
}
