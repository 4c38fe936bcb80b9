/*
 * SettingsDialog attaches this to its crossbreeding checkbox, and each checked change goes
 * straight to AudioSettings. The listener is registered even when the checkbox is hidden because
 * crossbreeding is disabled.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.widget.CompoundButton;

import com.vallalix.android.tapzoo.model.AudioSettings;

/**
 * Stores the user's crossbreeding notification choice.
 */
class CrossbreedingToggleListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsDialog dialog;
    final AudioSettings settings;
    CrossbreedingToggleListener(SettingsDialog dialog,
            AudioSettings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settings.setCrossbreedingNotificationsEnabled(isChecked);
    }
}
