package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.Toast;

/**
 * Used to report back if a world item has not found a place on the
 * map.
 */
class NoRoomToast implements Runnable {
    final PurchaseAttempt attempt;

    NoRoomToast(PurchaseAttempt attempt) {
        this.attempt = attempt;
    }

    /**
     * Posted through ZooActivity.runOnMainThread, because a Toast must be shown from the UI
     * thread.
     */
    @Override
    public void run() {
        Toast.makeText(attempt.activity,
                       "You don't have a place on your map to put " +
                               "anything new. Get more land, pick up trash, or " +
                               "rearrange your zoo!",
                       Toast.LENGTH_LONG).show();
    }
}
