/*
 * Touch action for one speaker icon: soundOn records which icon it belongs to, and running it asks
 * the HUD for the opposite state.
 */
package com.vallalix.android.tapzoo;

class SpeakerToggleTask implements Runnable {
    final StatusHudLayer hud;
    final boolean soundOn;

    SpeakerToggleTask(StatusHudLayer hud, boolean soundOn) {
        this.hud = hud;
        this.soundOn = soundOn;
    }

    @Override
    public void run() {
        hud.setSoundEnabled(!soundOn);
    }
}
