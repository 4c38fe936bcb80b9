/*
 * Opens the animal picker for one selection box by running a PickerDialogTask at once; the stored
 * callback decides which side of the dialog receives the pick.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class ShowPickerClickListener extends DebouncedClickListener {
    final CrossbreedingDialog dialog;
    final CrossbreedPickerCallback callback;

    ShowPickerClickListener(CrossbreedingDialog dialog, CrossbreedPickerCallback callback) {
        super();
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onDebouncedClick(View v) {
        new PickerDialogTask(this, this.dialog.activity).run();
    }
}
