/*
 * Forwards a tap on the lock icon to onLockClicked, which either confirms unlocking a slot or
 * offers a purchase.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.View;

class LockClickListener extends DebouncedClickListener {
    final CrossbreedingDialog dialog;

    LockClickListener(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        this.dialog.onLockClicked();
    }
}
