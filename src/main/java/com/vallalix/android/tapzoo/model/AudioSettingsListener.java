/*
 * onChanged carries no values, so a listener reads the new state from AudioSettings itself.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Told about every change of the audio and notification settings.
 */
public interface AudioSettingsListener {
    void onChanged();
}
