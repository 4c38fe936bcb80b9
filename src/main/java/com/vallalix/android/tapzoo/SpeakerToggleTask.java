package com.vallalix.android.tapzoo;

class SpeakerToggleTask implements Runnable {
    final StatusHudLayer hud;
    final boolean b;

    SpeakerToggleTask(StatusHudLayer hud, boolean b) {
        this.hud = hud;
        this.b = b;
    }

    @Override
    public void run() {
        // Tapping the "on" icon turns sound off; tapping the "off" icon turns it on.
        hud.setSoundEnabled(!b);
    }
}
