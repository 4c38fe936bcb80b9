/*
 * Debounced dialog click listener whose only action is to dismiss the clicked dialog; the stored
 * activity is never used.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.crossbreeding.DebouncedDialogClickListener;

class DismissListener extends DebouncedDialogClickListener {
    final ZooActivity activity;
    DismissListener(ZooActivity activity) {this.activity = activity;}

    @Override
    public void onDialogClick(DialogInterface dialog) {
        dialog.dismiss();
    }
}
