/*
 * Runnable that stores a fixed sound on/off value in the HUD's AudioSettings; StatusHudLayer posts
 * it to the main thread.
 */
package com.vallalix.android.tapzoo;

class SoundToggleTask implements Runnable {
    final StatusHudLayer hud;
    final boolean enabled;

    SoundToggleTask(StatusHudLayer hud, boolean enabled) {
        this.hud = hud;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        hud.audioSettings.setSoundEnabled(enabled);
    }
}
