/*
 * Builds a fullscreen dialog with three notification checkboxes. Each one is set from
 * AudioSettings and then given a listener that writes changes back. All of this happens in the
 * constructor, so the settings are read once, when the dialog is created.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.model.AudioSettings;
import com.vallalix.android.tapzoo.xmas2011.R;

/**
 * Displays the notification settings.
 */
public class SettingsDialog extends Dialog {
    public SettingsDialog(Context context, AudioSettings settings) {
        super(context);
        // The flag value and the mask are the same, so only the fullscreen bit is set and other
        // window flags keep their values.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tapzoo_settings_dialog);
        setTitle("Settings");

        CheckBox breedingCheckBox =
                (CheckBox)findViewById(R.id.breeding_notifications_enabled);
        // The checked state is set before the listener is attached, so the initial value is not
        // written back.
        breedingCheckBox.setChecked(settings.isBreedingNotificationsEnabled());
        breedingCheckBox.setOnCheckedChangeListener(
                new BreedingToggleListener(this, settings));

        CheckBox crossbreedCheckBox =
                (CheckBox)findViewById(R.id.crossbreeding_notifications_enabled);
        crossbreedCheckBox.setChecked(settings.isCrossbreedingNotificationsEnabled());
        crossbreedCheckBox.setOnCheckedChangeListener(
                new CrossbreedingToggleListener(this, settings));

        // When crossbreeding is disabled in AppConfig, the checkbox is hidden but is still
        // initialised and still has its listener.
        if (!AppConfig.CROSSBREEDING_ENABLED) {
            crossbreedCheckBox.setVisibility(View.GONE);
        }

        CheckBox harvestCheckBox =
                (CheckBox)findViewById(R.id.harvest_notifications_enabled);
        harvestCheckBox.setChecked(settings.isHarvestNotificationsEnabled());
        harvestCheckBox.setOnCheckedChangeListener(
                new HarvestToggleListener(this, settings));
    }
}
