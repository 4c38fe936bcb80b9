/*
 * Retry choice of the server-time failure dialog: it asks the activity to load the server time
 * again.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

class RetryListener extends OnceDialogListener {final TimeLoadTask task;

    RetryListener(TimeLoadTask task) {this.task = task;}

    @Override
    protected void onDismissed(DialogInterface dialog) {
        task.activity.loadServerTime();
    }
}
