package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.Tickable;
import com.vallalix.android.tapzoo.model.WallClock;

/**
 * Registered as a clock task by WallClockTable.addListener; each tick writes the clock's time
 * offset to the table.
 */
class WallClockListener implements Tickable {

	final WallClockTable table;
	final WallClock wallClock;

	WallClockListener(final WallClockTable table, final WallClock wallClock) {
		this.table = table;
		this.wallClock = wallClock;
	}

	@Override
	public void tick(final long elapsedMilliseconds) {
		table.save(wallClock);
	}
}
