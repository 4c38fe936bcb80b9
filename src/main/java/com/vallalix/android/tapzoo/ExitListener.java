/*
 * Exit choice of the server-time failure dialog: it finishes the activity that owns the
 * TimeLoadTask instead of retrying.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

class ExitListener extends OnceDialogListener {
    final TimeLoadTask task;

    ExitListener(TimeLoadTask task) {
        this.task = task;
    }

    @Override
    protected void onDismissed(DialogInterface dialog) {
        task.activity.finish();
    }
}
