/*
 * Drives the settings dialog the way a player would and checks that its three notification check
 * boxes write through to the activity's audio settings and survive a restart. openSettings uses
 * GameTest helpers to tap the tools button, find the menu layer among the zoo view's children, tap
 * that layer's settings button and return the dialog that is then shown.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.vallalix.android.tapzoo.crossbreeding.SettingsDialog;
import com.vallalix.android.tapzoo.model.AudioSettings;
import com.vallalix.android.tapzoo.xmas2011.R;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** The settings dialog's notification toggles (J43). */
public class SettingsTest extends GameTest {

    /** Opens the settings dialog from the tools menu. */
    private SettingsDialog openSettings() throws Exception {
        tapMenuButton("otherButton");
        ZooMenuLayer tools = null;
        for (CCNode node : activity.getZooView().getChildren()) {
            // Keeps the last ZooMenuLayer among the children, since each match overwrites the one
            // before; if there is none, tools stays null.
            tools = node instanceof ZooMenuLayer ? (ZooMenuLayer) node : tools;
        }
        Thread.sleep(1000);
        tap(tools.settingsButton);
        idle(500);
        return shownDialog(SettingsDialog.class);
    }

    private static CheckBox box(SettingsDialog dialog, int id) {
        // The cast assumes each id names a CheckBox inside this dialog's layout.
        return (CheckBox) dialog.findViewById(id);
    }

    @Test
    public void theTogglesChangeTheSettingsAndAreKeptAcrossARestart() throws Exception {
        startGame();
        SettingsDialog dialog = openSettings();
        AudioSettings settings = activity.audioSettings;
        assertTrue(box(dialog, R.id.breeding_notifications_enabled).isChecked());
        assertTrue(settings.isHarvestNotificationsEnabled());

        // Each click flips one box. The asserts below read the settings object captured before the
        // clicks, so they show that the dialog changed that same object.
        box(dialog, R.id.breeding_notifications_enabled).performClick();
        box(dialog, R.id.crossbreeding_notifications_enabled).performClick();
        box(dialog, R.id.harvest_notifications_enabled).performClick();
        assertFalse(settings.isBreedingNotificationsEnabled());
        assertFalse(settings.isCrossbreedingNotificationsEnabled());
        assertFalse(settings.isHarvestNotificationsEnabled());
        dialog.dismiss();

        restartGame();
        // The settings are read again after the restart rather than kept from before.
        settings = activity.audioSettings;
        assertFalse(settings.isBreedingNotificationsEnabled());
        assertFalse(settings.isCrossbreedingNotificationsEnabled());
        assertFalse(settings.isHarvestNotificationsEnabled());
        dialog = openSettings();
        assertFalse(box(dialog, R.id.breeding_notifications_enabled).isChecked());
        assertFalse(box(dialog, R.id.crossbreeding_notifications_enabled).isChecked());
        assertFalse(box(dialog, R.id.harvest_notifications_enabled).isChecked());

        // Only harvest is turned back on before the restart. Harvest returning as on while
        // breeding stays off shows each box is stored on its own.
        box(dialog, R.id.harvest_notifications_enabled).performClick();
        restartGame();
        assertTrue(activity.audioSettings.isHarvestNotificationsEnabled());
        assertFalse(activity.audioSettings.isBreedingNotificationsEnabled());
    }
}
