/*
 * OK-button touch callback. It runs the action only while the button is visible, then unregisters
 * itself, so the action fires at most once.
 */
package com.vallalix.android.tapzoo.crossbreeding;

class TutorialOkRunnable implements Runnable {
    final TutorialLayer layer;
    final Runnable callback;

    TutorialOkRunnable(TutorialLayer layer, Runnable callback) {
        this.layer = layer;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (layer.okButton.getVisible()) {
            callback.run();

            layer.touchDispatcher.removeTouchCallback(layer.okButton,
                    this);
        }
    }
}
