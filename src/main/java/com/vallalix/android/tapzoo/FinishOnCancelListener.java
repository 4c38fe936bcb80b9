/*
 * Dialog cancel listener that finishes the SDcardMonitor's activity, so cancelling the dialog, for
 * example with the back key, closes the activity.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
    final SDcardMonitor monitor;

    FinishOnCancelListener (SDcardMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public void onCancel (DialogInterface dialog)
    {
        monitor.activity.finish();
    }
}
