/*
 * Holds five flags, all false until set. Every setter notifies every listener, even when the value
 * does not change. Sound and music are a single setting: isSoundEnabled, isMusicOn and
 * setSoundEnabled all go through playMusic, and wasCleanShutdown reads cleanShutdown.
 */
package com.vallalix.android.tapzoo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The client settings row: music (the one sound flag), clean shutdown and the three notification
 * toggles. Every setter notifies the listeners, one of which writes the row back.
 */
public class AudioSettings {
    private boolean playMusic;
    private boolean cleanShutdown;
    private boolean breedingNotificationsEnabled;
    private boolean harvestNotificationsEnabled;
    private boolean crossbreedingNotificationsEnabled;
    /**
     * Listeners are kept in order and duplicates are allowed. register is the same as addListener,
     * and a listener added twice is told twice.
     */
    private final List<AudioSettingsListener> listeners = new ArrayList<AudioSettingsListener>();

    public void addListener(AudioSettingsListener listener) {
        listeners.add(listener);
    }

    public void register(AudioSettingsListener listener) {
        addListener(listener);
    }

    private void notifyListeners() {
        // Iterating over a copy lets a listener add or remove listeners during onChanged without a
        // ConcurrentModificationException.
        for (AudioSettingsListener listener : new ArrayList<AudioSettingsListener>(listeners)) {
            listener.onChanged();
        }
    }

    /**
     * Marking the settings dirty notifies the listeners, so they are written back.
     */
    public void setDirty(boolean dirty) {
        // No flag is stored: setDirty(false) does nothing and setDirty(true) only notifies.
        if (dirty) {
            notifyListeners();
        }
    }

    public boolean isPlayMusic() {
        return playMusic;
    }

    public void setPlayMusic(boolean playMusic) {
        this.playMusic = playMusic;
        notifyListeners();
    }

    public boolean isSoundEnabled() {
        return isPlayMusic();
    }

    public void setSoundEnabled(boolean enabled) {
        // Turning sound off also turns music off, since both are playMusic.
        setPlayMusic(enabled);
    }

    public boolean isMusicOn() {
        return isPlayMusic();
    }

    public boolean isCleanShutdown() {
        return cleanShutdown;
    }

    public boolean wasCleanShutdown() {
        return isCleanShutdown();
    }

    public void setCleanShutdown(boolean cleanShutdown) {
        this.cleanShutdown = cleanShutdown;
        notifyListeners();
    }

    public boolean isBreedingNotificationsEnabled() {
        return breedingNotificationsEnabled;
    }

    public void setBreedingNotificationsEnabled(boolean enabled) {
        this.breedingNotificationsEnabled = enabled;
        notifyListeners();
    }

    public boolean isHarvestNotificationsEnabled() {
        return harvestNotificationsEnabled;
    }

    public void setHarvestNotificationsEnabled(boolean enabled) {
        this.harvestNotificationsEnabled = enabled;
        notifyListeners();
    }

    public boolean isCrossbreedingNotificationsEnabled() {
        return crossbreedingNotificationsEnabled;
    }

    public void setCrossbreedingNotificationsEnabled(boolean enabled) {
        this.crossbreedingNotificationsEnabled = enabled;
        notifyListeners();
    }
}
