/*
 * Dialog button listener with the same 500 ms debounce. onClick is final, drops the button index
 * and passes only the dialog to onDialogClick.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.WallClock;

public abstract class DebouncedDialogClickListener
       implements DialogInterface.OnClickListener {
    private long lastClickTime;

    public abstract void onDialogClick(DialogInterface dialog);

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignore clicks within 500 ms of the last handled one.
        if (lastClickTime + 500L
                > WallClock.getSystemTime()) {
            return;
        }
        // The window is measured from the last accepted click, not from the last attempt.
        lastClickTime = WallClock.getSystemTime();
        onDialogClick(dialog);
    }
}
