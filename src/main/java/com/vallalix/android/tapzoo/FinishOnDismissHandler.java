/*
 * Dismissal handler built on OnceDialogListener that finishes the SDcardMonitor's activity when
 * its onDismissed hook fires for the dialog.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.OnceDialogListener;

class FinishOnDismissHandler extends OnceDialogListener
{
    final SDcardMonitor monitor;

    FinishOnDismissHandler (SDcardMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    protected void onDismissed (DialogInterface dialog)
    {
        monitor.activity.finish();
    }
}
