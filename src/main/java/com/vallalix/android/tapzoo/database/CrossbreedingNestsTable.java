/*
 * Persists crossbreeding nests in their own crossbreeding_nests table, reusing NestsTable to load
 * rows. Loading through load or through createNests both go through readNest, which fills a fresh
 * CrossbreedSlotList via NestsTable.loadNests. The table is created at schema version 27 with one
 * starting nest row.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.CrossbreedSlotList;

import java.util.ArrayList;
import java.util.List;

/**
 * Table for saving crossbreeding nest data to the database.
 */
public class CrossbreedingNestsTable extends NestsTable {

    public CrossbreedingNestsTable(final SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public void upgradeSchema(final SQLiteDatabase db,
            final int upgradeTo) {
        List<ColumnSpec> columns;
        switch (upgradeTo) {
            case 27:
                columns = new ArrayList<ColumnSpec>();
                // locked defaults to 1, hatchAtTime to 0, and animalType has no default given. The
                // row inserted below sets only locked, so the other two columns take whatever
                // their specs provide.
                columns.add(new ColumnSpec("locked", ColumnType.INT, "1", true));
                columns.add(new ColumnSpec("animalType", ColumnType.VARCHAR255, null, true));
                columns.add(new ColumnSpec("hatchAtTime", ColumnType.LONG, "0", true));
                createTable(db, columns);

                ContentValues cv = new ContentValues();
                cv.put("locked", "1");
                db.insert(tableName(), null, cv);
                break;
            default:
                break;
        }
    }

    @Override
    public Object load(final Object param) {
        return readNest(param);
    }

    /**
     * param is ignored; every call loads all stored nests into a new list through
     * NestsTable.loadNests.
     */
    public <K> CrossbreedSlotList readNest(final K param) {
        CrossbreedSlotList nests = new CrossbreedSlotList();
        super.loadNests(nests);
        return nests;
    }

    @Override
    public BreedingSlots createNests(final Object param) {
        // Returns the CrossbreedSlotList built by readNest, which the return type shows is a
        // BreedingSlots.
        return readNest(param);
    }

    @Override
    public String tableName() {
        return "crossbreeding_nests";
    }
}
