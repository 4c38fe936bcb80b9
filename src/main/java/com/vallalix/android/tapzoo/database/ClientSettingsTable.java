/*
 * Keeps the client's settings as flags in a single row of client_settings, written and read as one
 * AudioSettings object. upgradeSchema builds the table step by step. Version 1 creates it with
 * play_music and inserts the one row, and later versions each add a shutdown or notification flag
 * column defaulting to 1. readSettings turns the row back into an AudioSettings and writeSettings
 * overwrites it. addListener registers a listener so that every settings change is written back.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.AudioSettings;

import java.util.ArrayList;
import java.util.List;

public class ClientSettingsTable extends DatabaseTable {

    public ClientSettingsTable(final SQLiteOpenHelper helper) {
        super(helper);
        async = false;
    }

    @Override
    public void upgradeSchema(final SQLiteDatabase db,
           final int upgradeTo) {

        switch(upgradeTo) {
        case 1:
            List<ColumnSpec> columnSpecs = new ArrayList<ColumnSpec>();

            // create client_settings table
            columnSpecs.add(new ColumnSpec("play_music", ColumnType.INT, "1",
                    false));
            createTable(db, columnSpecs);

            // The row inserted here is the only one this class inserts; reads take their values
            // from it and writes update it.
            ContentValues values = new ContentValues();
            values.put("play_music", "1");
            db.insert(tableName(), null, values);
            break;
        case 24:
            // Existing rows get the new column's default of 1, so clean_shutdown reads as true
            // after this step until it is written.
            db.execSQL("alter table client_settings add column clean_shutdown"
                       + " integer default 1");
            break;
        case 25:
            db.execSQL("alter table client_settings add column breeding_notifications_enabled"
                       + " integer default 1");
            break;
        case 26:
            db.execSQL("alter table client_settings add column harvest_notifications_enabled"
                       + " integer default 1");
            break;
        case 27:
            // Both additions share one try, so if the first statement throws SQLException, the
            // second is skipped, the exception is dropped and the method returns normally.
            try {
                db.execSQL("alter table client_settings add column breeding_notifications_enabled"
                           + " integer default 1");
                db.execSQL("alter table client_settings add column harvest_notifications_enabled"
                           + " integer default 1");
            } catch (SQLException e) {}
            break;
        case 28:
            db.execSQL("alter table client_settings add column crossbreeding_notifications_enabled"
                       + " integer default 1");
            break;
        default:
            break;
        }
    }

    @Override
    public String tableName() {
        return "client_settings";
    }

    @Override
    protected void write(final Object state) {
        writeSettings((AudioSettings) state);
    }

    @Override
    public Object load(final Object param) {
        return readSettings(param);
    }

    public AudioSettings readSettings(final Object param) {
        String[] fields =
            new String[] { "play_music", "clean_shutdown",
                           "breeding_notifications_enabled",
                           "harvest_notifications_enabled",
                           "crossbreeding_notifications_enabled" };
        Cursor curs = getDatabase().query(tableName(), fields, null, null, null, null, null, null);

        curs.moveToFirst();
        AudioSettings settings = new AudioSettings();
        // Only the first row is read, and a flag is true only when its stored value is exactly 1;
        // any other value, such as 0, reads as false.
        settings.setPlayMusic(curs.getInt(0) == 1);
        settings.setCleanShutdown(curs.getInt(1) == 1);
        settings.setBreedingNotificationsEnabled(curs.getInt(2) == 1);
        settings.setHarvestNotificationsEnabled(curs.getInt(3) == 1);
        settings.setCrossbreedingNotificationsEnabled(curs.getInt(4) == 1);
        curs.close();
        return settings;
    }

    protected void writeSettings(final AudioSettings audioSettings) {
        ContentValues values = new ContentValues();
        values.put("play_music", audioSettings.isPlayMusic());
        values.put("clean_shutdown", audioSettings.isCleanShutdown());
        values.put("breeding_notifications_enabled",
                audioSettings.isBreedingNotificationsEnabled());
        values.put("crossbreeding_notifications_enabled",
                audioSettings.isCrossbreedingNotificationsEnabled());
        values.put("harvest_notifications_enabled",
                audioSettings.isHarvestNotificationsEnabled());
        // A null where clause updates every row, which with the single row from version 1 rewrites
        // all five flags together.
        getDatabase().update(tableName(), values, null, null);
    }

    public void addListener(final AudioSettings settings) {
        settings.addListener(new ClientSettingsListener(this, settings));
    }
}
