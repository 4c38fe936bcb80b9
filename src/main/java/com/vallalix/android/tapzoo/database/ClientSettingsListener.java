/*
 * Saves the whole AudioSettings object through its ClientSettingsTable each time the settings
 * report a change; ClientSettingsTable.addListener is what registers it.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.AudioSettingsListener;
import com.vallalix.android.tapzoo.model.AudioSettings;

class ClientSettingsListener implements AudioSettingsListener {

    final ClientSettingsTable table;
    final AudioSettings settings;

    ClientSettingsListener(final ClientSettingsTable table, final AudioSettings settings) {
        this.table = table;
        this.settings = settings;
    }

    @Override
    public void onChanged() {
        table.save(settings);
    }
}
