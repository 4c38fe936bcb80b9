package com.vallalix.android.tapzoo;

class SoundToggleTask implements Runnable {
    final StatusHudLayer hud;
    final boolean b;

    SoundToggleTask(StatusHudLayer hud, boolean b) {
        this.hud = hud;
        this.b = b;
    }

    @Override
    public void run() {
        // Runs on the main thread, posted by setSoundEnabled.
        hud.audioSettings.setSoundEnabled(b);
    }
}
