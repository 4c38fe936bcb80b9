/*
 * Runnable that shows a prepared AlertDialog builder on whichever thread runs it; DialogUtil posts
 * it to the UI thread.
 */
package com.vallalix.android.tapzoo.util;

import android.app.AlertDialog.Builder;

final class ShowDialogRunnable implements Runnable {
    final Builder builder;

    ShowDialogRunnable(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.show();
    }
}
