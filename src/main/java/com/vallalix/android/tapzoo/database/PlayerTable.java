/*
 * Loads and saves the player profile. Counters, milestone flags and the optional login and boat
 * fields live in the one-row users table, and staff names are rewritten as a whole list in
 * staff_members. upgradeSchema builds both tables and seeds the row at version 1, then adds
 * columns at versions 30 and 33. loadPlayer reads the row and then the staff list, and write saves
 * both in that order. AppConfig flags decide whether the login and boat columns are read or
 * written.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.Boat;
import com.vallalix.android.tapzoo.model.BoatCatalog;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.CollectionUtils;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.TapZooException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Persists the player profile in the single-row "users" table and the staff names in
 * "staff_members". Apart from schema creation, queries name those tables directly instead of using
 * tableName().
 */
public class PlayerTable extends DatabaseTable {

    /**
     * createTable builds its statement from tableName(), so each create method sets this field
     * first. After both have run it holds staff_members; before either runs, tableName() returns
     * this placeholder.
     */
    private String tableName = "<set me in player persister before use>";

    public PlayerTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * Splits the comma list that boatNames produces and looks up each name in BoatCatalog,
     * dropping names that resolve to null; null or empty input yields an empty collection.
     */
    private Collection<Boat> parseBoats(String boatString) {
        Collection<Boat> boats = new ArrayList<Boat>();
        if (boatString != null && boatString.length() != 0) {
            for (String boatName : Splitter.on(",").split(boatString)) {
                Boat boat = BoatCatalog.getInstance().getBoat(boatName);
                if (boat != null) {
                    boats.add(boat);
                }
            }
        }
        return boats;
    }

    /**
     * Holds currency, username, experience and star counts, plus one INT per GameEvent key
     * defaulting to 0; the login and boat columns are added later by upgradeSchema.
     */
    private void createUsersTable(SQLiteDatabase db) {
        List<ColumnSpec> columns = new ArrayList<ColumnSpec>();

        columns.add(new ColumnSpec("coins", ColumnType.LONG, "NULL", true));
        columns.add(new ColumnSpec("offer_coins", ColumnType.LONG, "NULL", true));

        columns.add(new ColumnSpec("username", ColumnType.VARCHAR255, "NULL",
                true));

        columns.add(new ColumnSpec("experience", ColumnType.LONG, "NULL", true));

        columns.add(new ColumnSpec("stars", ColumnType.LONG, "NULL", true));
        columns.add(new ColumnSpec("offer_stars", ColumnType.LONG, "NULL", true));

        for (GameEvent event : GameEvent.values()) {
            columns.add(new ColumnSpec(event.toKey(), ColumnType.INT, "0", false));
        }

        tableName = "users";
        this.createTable(db, columns);
    }

    private void createStaffTable(SQLiteDatabase db) {
        List<ColumnSpec> columns = new ArrayList<ColumnSpec>();

        columns.add(new ColumnSpec("staff_member_name",
                ColumnType.VARCHAR255, "NULL", true));

        tableName = "staff_members";
        this.createTable(db, columns);
    }

    /**
     * Replaces every staff row with the player's staff names in one transaction, so a failed
     * insert rolls back to the previous list.
     */
    private void saveStaffMembers(PlayerProfile player) {
        try {
            getDatabase().beginTransaction();

            // Clearing first makes the insert loop write the full list; an empty staff list leaves
            // the table empty.
            getDatabase().execSQL("delete from staff_members");

            for (String item : player.getStaffNames()) {
                ContentValues values = new ContentValues();
                values.put("staff_member_name", item);
                getDatabase().insert("staff_members", null, values);
            }

            // Without this mark, endTransaction rolls back, so an exception in the loop discards
            // the delete as well.
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    private List<String> readStaffNames() {
        String[] columns = { "staff_member_name" };
        Cursor dbCursor = getDatabase().query("staff_members", columns, null,
                null, null, null, null, null);

        List<String> staffNames = new ArrayList<String>();

        dbCursor.moveToFirst();
        // Looping by getCount means an empty table never reads from the cursor after moveToFirst
        // fails.
        for (int i = 0; i < dbCursor.getCount(); i++) {
            staffNames.add(dbCursor.getString(0));
            dbCursor.moveToNext();
        }
        dbCursor.close();

        return staffNames;
    }

    private PlayerProfile readPlayer() {
        Cursor dbCursor = getDatabase().query("users", null, null, null, null,
                null, null, null);

        // The users table holds a single row, seeded at version 1, so its first row is the
        // profile.
        dbCursor.moveToFirst();
        // The login columns exist only after the version 30 step; they are read only when
        // loginTracking is on, and zeros are used otherwise.
        PlayerProfile player = new PlayerProfile(dbCursor.getLong(dbCursor
                .getColumnIndex("coins")), dbCursor.getLong(dbCursor
                .getColumnIndex("experience")), dbCursor.getLong(dbCursor
                .getColumnIndex("stars")),
                AppConfig.loginTracking ? dbCursor.getInt(dbCursor
                        .getColumnIndex("login_count")) : 0,
                AppConfig.loginTracking ? dbCursor.getLong(dbCursor
                        .getColumnIndex("last_login")) : 0,
                AppConfig.loginTracking ? dbCursor.getInt(dbCursor
                        .getColumnIndex("trash_pickup_count")) : 0);

        player.setLastCoins(dbCursor.getLong(dbCursor
                .getColumnIndex("offer_coins")));
        player.setLastBells(dbCursor.getLong(dbCursor
                .getColumnIndex("offer_stars")));

        GameEvent[] values = GameEvent.values();
        for (GameEvent event : values) {
            // The milestone columns hold the 1 or 0 written by savePlayer, and only 1 counts as
            // complete.
            if (dbCursor.getInt(dbCursor.getColumnIndex(event.toKey())) == 1) {
                player.completeMilestone(event);
            }
        }

        // These two milestones are marked complete on every load, whatever their stored flags say.
        player.completeMilestone(GameEvent.NEIGHBOR_WAS_VISITED);
        player.completeMilestone(GameEvent.RETURNED_HOME);

        if (AppConfig.boatsEnabled) {
            // The boats column exists only after the version 33 step, so it is read only when
            // boatsEnabled is on.
            for (Boat boat : parseBoats(dbCursor.getString(dbCursor
                    .getColumnIndex("boats")))) {
                player.addBoat(boat);
            }
        }

        dbCursor.close();

        return player;
    }

    private void savePlayer(PlayerProfile player) {
        ContentValues values = new ContentValues();
        values.put("coins", player.getCoins());
        values.put("offer_coins", player.getLastCoins());
        values.put("experience", player.getExperience());
        values.put("stars", player.getBells());
        values.put("offer_stars", player.getLastBells());
        if (AppConfig.loginTracking) {
            values.put("login_count", player.getConsecutiveDays());
            values.put("last_login", player.getLastVisitDate().getTime());
            values.put("trash_pickup_count", player.getTrashPickupCount());
        }

        for (GameEvent event : GameEvent.values()) {
            // The boolean milestone flag is stored as 1 or 0, which readPlayer compares with 1.
            values.put(event.toKey(), player.isMilestoneComplete(event));
        }

        Lists.transform(player.getBoats(), new NullNameFunction(this));

        if (AppConfig.boatsEnabled) {
            values.put("boats", boatNames(player));
        }

        // With no where clause this updates every row, and the table holds only the one profile
        // row.
        getDatabase().update("users", values, null, null);
    }

    private String boatNames(PlayerProfile player) {
        // Joined with commas to match the Splitter used in parseBoats.
        Collection<String> currentBoats = CollectionUtils.transform(
                player.getBoats(), new BoatNameFunction(this));
        return Joiner.on(",").join(currentBoats);
    }

    @Override
    public void upgradeSchema(SQLiteDatabase db, int oldVersion) {
        // Each case ends in break, so one call applies only the step for that exact oldVersion,
        // and any other value does nothing.
        switch (oldVersion) {
        case 1:
            createUsersTable(db);
            createStaffTable(db);

            // Seed values are given as strings; the login and boat columns don't exist yet, so
            // they are left out.
            ContentValues initialInsert = new ContentValues();
            initialInsert.put("coins", "300");
            initialInsert.put("offer_coins", "0");
            initialInsert.put("username", "<none>");
            initialInsert.put("experience", "0");
            initialInsert.put("stars", "1");
            initialInsert.put("offer_stars", "0");
            for (GameEvent event : GameEvent.values()) {
                initialInsert.put(event.toKey(), "0");
            }

            db.insert("users", null, initialInsert);

            break;
        case 30:
            // A failure in any ALTER is reported and not rethrown, which skips the rest of this
            // block and lets the upgrade finish.
            try {
                db.execSQL("alter table users add column login_count int");
                db.execSQL("alter table users add column last_login long");
                db.execSQL("alter table users add column trash_pickup_count int");
            } catch (SQLiteException e) {
                CrashReporter.report(new TapZooException(
                        "Got exception trying to add achievements columns to "
                                + "player table", e));
            }
            break;
        case 33:
            // Adds the text column that holds the comma-joined boat names.
            db.execSQL("alter table users add column boats "
                    + ColumnType.VARCHAR255);
            break;
        default:
            break;
        }
    }

    @Override
    protected void write(Object entity) {
        this.writePlayer((PlayerProfile) entity);
    }

    @Override
    public Object load(Object id) {
        return this.loadPlayer(id);
    }

    /**
     * The users update runs first and the staff transaction second; a failure in the staff step
     * leaves the users update in place.
     */
    protected void writePlayer(PlayerProfile entity) {
        savePlayer(entity);
        saveStaffMembers(entity);
    }

    @Override
    public String tableName() {
        return tableName;
    }

    /**
     * Each call adds another observer, so registering the same profile twice saves it twice per
     * change.
     */
    public void addObserver(PlayerProfile player) {
        PlayerObserver listener = new PlayerObserver(this, player);
        player.addObserver(listener);
    }

    /**
     * The id is ignored, since there is only one profile row.
     */
    public PlayerProfile loadPlayer(Object id) {
        PlayerProfile player = readPlayer();
        player.setStaffNames(readStaffNames());
        return player;
    }

}
