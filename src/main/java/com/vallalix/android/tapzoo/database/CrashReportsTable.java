/*
 * Records crash reports as rows of a message and a version id. insertReport adds one row per call.
 * readReports, reached through load, reads every row into a SeenPairRegistry by marking each
 * message and version pair as seen. The table only comes into being at schema version 31, which
 * first drops any earlier crash_reports table, so rows stored before that step are lost.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.SeenPairRegistry;
import com.vallalix.android.tapzoo.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CrashReportsTable extends DatabaseTable {

    private static final String CRASH_REPORTS_TABLE_NAME = "crash_reports";

    private static final String TOP_LEVEL_MESSAGE_FIELD = "message";
    private static final String VERSION_ID_FIELD = "version_id";

    public CrashReportsTable(final SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public String tableName() {
        return CRASH_REPORTS_TABLE_NAME;
    }

    @Override
    protected void write(final Object state) {
        saveDefault((SeenPairRegistry) state);
    }

    @Override
    public Object load(final Object param) {
        return readReports(param);
    }

    protected void saveDefault(final SeenPairRegistry crashReports) {}

    /** Insert a crash report. */
    public void insertReport(final String message,
            final String versionId) {
        ContentValues values = new ContentValues();
        values.put(TOP_LEVEL_MESSAGE_FIELD, message);
        values.put(VERSION_ID_FIELD, versionId);
        getDatabase().insert(tableName(), null, values);
    }

    @Override
    public void upgradeSchema(final SQLiteDatabase db, final int upgradeTo) {
        // Only version 31 changes this table; every other version leaves it as it is.
        switch (upgradeTo) {
        case 31:
            // Drop the older table and recreate it.
            DebugLog.logDebugMessage("migration",
                                     "About to drop " + CRASH_REPORTS_TABLE_NAME);
            // Dropping before createTable lets this step run whether or not an older table exists,
            // since "if exists" makes the drop do nothing when the table is absent.
            db.execSQL("drop table if exists " + tableName());
            List<ColumnSpec> columnSpecs = new ArrayList<ColumnSpec>();
            DebugLog.logDebugMessage("migration",
                                     "Finished dropping " + CRASH_REPORTS_TABLE_NAME);
            columnSpecs.add(new ColumnSpec(
                    TOP_LEVEL_MESSAGE_FIELD, ColumnType.TEXT, "NULL", false));
            columnSpecs.add(new ColumnSpec(
                    VERSION_ID_FIELD, ColumnType.TEXT, "NULL", false));
            // create crash_reports table
            DebugLog.logDebugMessage("migration",
                                     "About to create " + CRASH_REPORTS_TABLE_NAME);
            createTable(db, columnSpecs);
            break;
        default:
            break;
        }
    }

    /**
     * Read the crash reports into a SeenPairRegistry.
     */
    public <K> SeenPairRegistry readReports(K param) {
        // param is ignored, and every call returns a new registry built from all rows. With no
        // rows, moveToFirst is false and the registry stays empty.
        SeenPairRegistry crashReports = new SeenPairRegistry();
        String[] fields =
            new String[] { TOP_LEVEL_MESSAGE_FIELD, VERSION_ID_FIELD };
        Cursor curs = getDatabase().query(
                tableName(), fields, null, null, null, null, null, null);
        if (curs.moveToFirst()) {
            for (int i = 0; i < curs.getCount(); ++i) {
                // Column 0 is the message and column 1 the version id, matching the order of
                // fields above.
                crashReports.markSeen(curs.getString(0), curs.getString(1));
                curs.moveToNext();
            }
        }

        curs.close();
        return crashReports;
    }
}
