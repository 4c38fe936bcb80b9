/*
 * Debounced click listener for the about dialog's exit button; a click that passes the base
 * class's filter dismisses the dialog.
 */
package com.vallalix.android.tapzoo;

import android.view.View;

import com.vallalix.android.tapzoo.crossbreeding.DebouncedClickListener;

class AboutExitListener extends DebouncedClickListener
{
    final AboutDialog dialog;

    AboutExitListener (AboutDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick (View v)
    {
        dialog.dismiss();
    }
}
