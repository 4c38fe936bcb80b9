/*
 * SettingsDialog attaches this to its breeding checkbox. Each checked change is written to
 * AudioSettings at once, with no confirmation step.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.AudioSettings;

/**
 * Stores the user's breeding notification choice.
 */
class BreedingToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;
    final AudioSettings settings;
    BreedingToggleListener(SettingsDialog dialog, AudioSettings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // SettingsDialog sets the checkbox's initial state before attaching this listener, so
        // opening the dialog writes nothing.
        settings.setBreedingNotificationsEnabled(isChecked);
    }
}
