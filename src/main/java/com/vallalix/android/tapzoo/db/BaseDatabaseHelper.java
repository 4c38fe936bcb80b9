/*
 * SQLiteOpenHelper base that always opens tapzoo.db with the default cursor factory; the version
 * it is given decides when the subclass upgrade logic runs.
 */
package com.vallalix.android.tapzoo.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the game state database file; subclasses create and migrate its tables.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "tapzoo.db";

    public BaseDatabaseHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }
}
