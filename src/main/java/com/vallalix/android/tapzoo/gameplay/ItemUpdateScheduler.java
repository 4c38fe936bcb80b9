package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.TimedObject;
import com.vallalix.android.tapzoo.model.TimedTask;
import com.vallalix.android.tapzoo.model.WallClock;

/**
 * Ticks the grid's timed objects from a WallClock task. setGrid must come before the first tick, or
 * updateItems throws NullPointerException.
 */
public class ItemUpdateScheduler {
	private GameGrid grid;
	private TimedTask tickListener;

	public ItemUpdateScheduler() {
		tickListener = new ItemUpdateTick(this);
	}

	/**
	 * Only timed objects are ticked here, not other grid items.
	 */
	public void updateItems() {
		for (TimedObject obj : grid.getTimedObjects()) {
			obj.tick();
		}
	}

	/**
	 * @param grid
	 *            the grid to set
	 */
	public void setGrid(GameGrid grid) {
		this.grid = grid;
	}

	public void start() {
		WallClock.getInstance().addGlTask(tickListener);
	}

	public void stop() {
		WallClock.getInstance().removeTask(tickListener);
	}
}
