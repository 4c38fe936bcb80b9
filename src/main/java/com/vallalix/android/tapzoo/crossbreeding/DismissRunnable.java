/*
 * Dismisses a given crossbreeding dialog when run; switchToSlot passes it to
 * ZooActivity.runOnMainThread to close the old slot's dialog.
 */
package com.vallalix.android.tapzoo.crossbreeding;

class DismissRunnable implements Runnable {
    final CrossbreedingDialog dialog;
    DismissRunnable(CrossbreedingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
