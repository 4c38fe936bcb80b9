/*
 * Persists the zoo's BreedingSlots as rows of the nests table. upgradeSchema creates and repairs
 * the table, loadNests and createNests read every row into a fresh BreedingSlots, and saveNests,
 * reached through write, replaces all rows inside one transaction. An occupied row stores the
 * occupant's type name and expiry time, which loadNests turns back into a Countdown through
 * AnimalTypeRegistry.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.Countdown;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores breeding slots in the "nests" table, one row per slot. animalType and hatchAtTime are
 * filled only for an occupied slot.
 */
public class NestsTable extends DatabaseTable {

    public NestsTable(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * Adds one empty slot row, stored as "1" when locked or "0" when unlocked.
     */
    private void insertLock(SQLiteDatabase db, boolean value) {
        ContentValues wholeZooLockedValues = new ContentValues();
        // Only locked is set and animalType stays null, so loadNests reads this row back as an
        // empty slot.
        wholeZooLockedValues.put("locked", value ? "1" : "0");
        db.insert(tableName(), null, wholeZooLockedValues);
    }

    private int countRows(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.query(tableName(), null, null, null, null, null, null);
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Version 1 creates the table with one locked slot. Version 29 repairs old data: an empty
     * table gets one unlocked and one locked slot.
     */
    @Override
    public void upgradeSchema(SQLiteDatabase db, int oldVersion) {
        // Each case runs only for its exact oldVersion and ends in a break, so no step falls
        // through into the next; any other version leaves the table as it is.
        switch (oldVersion) {
        case 1:
            List<ColumnSpec> columns = new ArrayList<ColumnSpec>();
            columns.add(new ColumnSpec("locked", ColumnType.INT, "1", true));
            columns.add(new ColumnSpec("animalType", ColumnType.VARCHAR255,
                    null, true));
            columns.add(new ColumnSpec("hatchAtTime", ColumnType.LONG, "0",
                    true));
            createTable(db, columns);
            // A new table therefore starts with a single locked slot and no unlocked one. The
            // version 29 step adds slots only when the table is empty.
            insertLock(db, true);
            break;
        case 29:
            if (countRows(db) == 0) {
                insertLock(db, false);
                insertLock(db, true);
            }
            // More than one locked row collapses to a single locked row; for example three locked
            // rows become one, and unlocked rows are kept. The empty-table fill above leaves
            // exactly one locked row, so it never triggers this.
            if (countLocked(db) > 1) {
                db.delete(tableName(), "locked = ?", new String[] { "1" });
                insertLock(db, true);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Counts rows whose locked column is 1.
     */
    public int countLocked(SQLiteDatabase db) {
        // Uses the same "locked = ?" filter with "1" as the delete in upgradeSchema, so this count
        // matches the rows that the delete removes.
        Cursor c = db.query(tableName(), null, "locked = ?",
                new String[] { "1" }, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Adds one slot to nests per row; an empty table adds none. A null animalType means an empty
     * slot, and its hatchAtTime is not read.
     */
    public void loadNests(BreedingSlots nests) {
        AnimalTypeRegistry registry = AnimalTypeRegistry.getInstance();
        String[] columns = { "locked", "animalType", "hatchAtTime" };
        Cursor c = getDatabase().query(tableName(), columns, null, null, null,
                null, null, null);
        // On an empty cursor moveToFirst just returns false. The loop then runs getCount() times,
        // which is zero here, so no column is read.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            BreedingSlot slot = new BreedingSlot(c.getInt(0) == 1);

            String typeString = c.getString(1);
            if (typeString != null) {
                AnimalType type = registry.getType(typeString);
                long hatchAtTime = c.getLong(2);
                slot.occupy(new Countdown(type, hatchAtTime));
            }

            nests.addSlot(slot);
            c.moveToNext();
        }
        c.close();
    }

    @Override
    protected void write(Object entity) {
        // An entity that is not a BreedingSlots throws ClassCastException here, before the table
        // is touched.
        this.saveNests((BreedingSlots) entity);
    }

    /**
     * The id is ignored; this always builds the slots from every row.
     */
    @Override
    public Object load(Object id) {
        return this.createNests(id);
    }

    /**
     * Rewrites the whole table from the current slots inside one transaction. If an insert throws,
     * endTransaction runs without setTransactionSuccessful, so the old rows stay. Row ids change
     * on every save.
     */
    protected void saveNests(BreedingSlots entity) {
        try {
            getDatabase().beginTransaction();

            // Clearing the table first is what makes each save a full rewrite. Without it, every
            // save would append another copy of every slot.
            getDatabase().execSQL("delete from " + tableName());

            for (BreedingSlot slot : entity.getSlots()) {
                ContentValues values = new ContentValues();
                values.put("locked", slot.isLocked() ? 1 : 0);
                // An empty slot leaves animalType unset (null), which is exactly how loadNests
                // recognises an empty slot on the next load.
                if (slot.hasOccupant()) {
                    Countdown occupant = slot.getOccupant();
                    // The type is stored by its name, and loadNests resolves it with
                    // registry.getType, so both sides must use the same name.
                    values.put("animalType", occupant.getObject().getName());
                    values.put("hatchAtTime", occupant.getExpiryTime());
                }
                getDatabase().insert(tableName(), null, values);
            }

            // Success is marked only after every insert has run, so endTransaction commits the
            // delete and the inserts together.
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * After this, each change to the slots rewrites the whole table through save.
     */
    public void addObserver(BreedingSlots instance) {
        NestsListener listener = new NestsListener(this, instance);
        instance.setListener(listener);
    }

    public <K> BreedingSlots createNests(K id) {
        // Each call builds a new BreedingSlots, so two calls give two independent objects filled
        // from the same rows.
        BreedingSlots nests = new BreedingSlots();
        loadNests(nests);
        return nests;
    }

    @Override
    public String tableName() {
        return "nests";
    }

}
