/*
 * SettingsDialog attaches this to its harvest checkbox, and each checked change is saved to
 * AudioSettings immediately.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.AudioSettings;

/**
 * Stores the user's harvest notification choice.
 */
class HarvestToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;
    final AudioSettings settings;
    HarvestToggleListener(
            SettingsDialog dialog,
            AudioSettings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also fires on programmatic setChecked calls made after registration, not just on user
        // taps.
        settings.setHarvestNotificationsEnabled(isChecked);
    }
}
