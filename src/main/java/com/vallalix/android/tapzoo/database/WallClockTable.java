/*
 * Saves the wall clock's time offset in the advance_by column of a single-row wallclock table.
 * updateWallClock, reached through write, stores the offset, and loadWallClock copies it back into
 * the WallClock singleton. addListener registers a clock task so that each clock tick saves the
 * offset again.
 */
package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.model.WallClock;

import java.util.ArrayList;
import java.util.List;

public class WallClockTable extends DatabaseTable {

	public WallClockTable(final SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	public void upgradeSchema(final SQLiteDatabase db,
			final int upgradeTo) {

		switch(upgradeTo) {
		case 1:
			List<ColumnSpec> columnSpecs = new ArrayList<ColumnSpec>();

			// create wallclock table
			columnSpecs.add(new ColumnSpec("advance_by", ColumnType.LONG,
					"1", true));
			createTable(db, columnSpecs);

			// The seeded row stores 0, overriding the column default of 1, so a fresh
			// loadWallClock sets an offset of 0.
			ContentValues values = new ContentValues();
			values.put("advance_by", "0");
			db.insert(tableName(), null, values);
			break;
		}
	}

	@Override
	public String tableName() {
		return "wallclock";
	}

	@Override
	protected void write(final Object state) {
		updateWallClock((WallClock) state);
	}

	@Override
	public Object load(final Object param) {
		return getInstance(param);
	}

	public void updateWallClock(final WallClock clock) {
		ContentValues values = new ContentValues();
		values.put("advance_by", Long.valueOf(clock.getTimeOffset()));
		// Only rows whose stored advance_by is 0 or more are matched, so a row holding a negative
		// offset is not changed by this update.
		getDatabase().update(tableName(), values,
				"advance_by >= 0", null);
	}

	public void addListener(final WallClock clock) {
		clock.addTask(new WallClockListener(this, clock));
	}


	/**
	 * Load the singleton instance of the WallClock from the
	 * database and set the singleton instance's time offset to the
	 * value from the database.
	 */
	public void loadWallClock() {
		WallClock clock = WallClock.getInstance();
		Cursor curs =
				getDatabase().query(tableName(), new String[] { "advance_by" },
						null, null, null, null, null);
		// Only the first row is read, and its value goes into the singleton; this method returns
		// nothing.
		curs.moveToFirst();
		clock.setTimeOffset(curs.getLong(0));
		curs.close();
	}

	/**
	 * Always throws, so load() never returns a clock; the singleton comes only from
	 * WallClock.getInstance.
	 */
	public WallClock getInstance(final Object param) {
		throw new RuntimeException("Get WallClock via WallClock.getInstance.");
	}
}
