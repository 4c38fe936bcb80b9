/*
 * Adds trash items to the grid as idle time passes. start tops the grid up to four items and
 * registers a WallClock tick task, and stop removes it. On each tick, update acts only on the game
 * screen with the main menu closed. It then places one item per two elapsed minutes, capped by the
 * level's idle capacity (at most 20) and by the room left under that cap. lastPlacedTime is shared
 * state: start and every successful placement reset it, so the elapsed minutes count again from
 * there. Players below level 3 get nothing.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.TimedTask;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.input.GameScreen;

import java.util.concurrent.TimeUnit;

/**
 * Places items on the grid as time passes.
 */
public class IdleRewardScheduler {
	private final ZooActivity activity;

	/**
	 * Time of the last placement or of start; computeIdleCount counts whole minutes from it.
	 */
	private long lastPlacedTime;
	/**
	 * Only passed to findRandomSpot as the kind of item to find room for; it is never added to the
	 * grid, and placeOne creates a new item at the returned spot.
	 */
	private static final TrashItem SPOT_PROBE = new TrashItem(new GridPoint(-1, -1));
	TimedTask tickListener;

	public IdleRewardScheduler(ZooActivity activity) {
		this.activity = activity;
		tickListener = new IdleRewardTick(this);
	}

	private void tryPlaceIdleItems() {
		if (canPlaceIdle()) {
			int toPlace = computeIdleCount();

			placeItems(toPlace);
		}
	}

	private boolean canPlaceIdle() {
		return activity.getBoardInput().getCurrentScreen() instanceof GameScreen
				&& !activity.getZooView().getMainMenu().isOpen();
	}

	private int computeIdleCount() {
		int minutesSinceLastPlace = minutesSinceLastPlace();
		int existingTrash = trashCount();

		// For example, 9 minutes, capacity 10 and 3 trash items give min(min(4, 10), 7) = 4. Zero or
		// negative places nothing.
		return Math.min(limitToCapacity(minutesSinceLastPlace), maxIdleItems()
				- existingTrash);
	}

	private int minutesSinceLastPlace() {
		// Whole minutes, truncated: 150,000 ms elapsed gives 2.
		return (int) ((WallClock.getInstance().getCurrentTime() - lastPlacedTime) / TimeUnit.SECONDS
				.toMillis(60));
	}

	private int trashCount() {
		return activity.getGameGrid() == null ? -1 : activity.getGameGrid()
				.getTrashItems().size();
	}

	private void placeItems(int toPlace) {
		// With no player or below level 3, nothing is placed whatever count was computed; a count
		// of zero or less also skips the loop.
		if (activity.getPlayer() != null && activity.getPlayer().getLevel() >= 3) {
			while (toPlace-- > 0) {
				placeOne();
			}
		}
	}

	public void update() {
		tryPlaceIdleItems();
	}

	public void placeOne() {
		GridPoint spot = activity.getGameGrid().findRandomSpot(SPOT_PROBE);
		if (spot != null) {
			// The clock restarts only when a spot is found, so on a full grid the elapsed minutes
			// keep growing.
			lastPlacedTime = WallClock.getInstance().getCurrentTime();
			TrashItem item = new TrashItem(spot);
			activity.getGameGrid().addObject(item);
			TapZooDatabaseHelper.getDefaultInstance().addTrash(item);
		}
	}

	public int maxIdleItems() {
		return activity.getGameGrid() == null ? -1 : Math.min(activity.getGameGrid()
				.getLevel().getIdleCapacity(), 20);
	}

	public int limitToCapacity(int count) {
		// Two idle minutes earn one item, so 7 minutes give 3 before the capacity cap.
		return Math.min(count / 2, maxIdleItems());
	}

	public void start() {
		// Top the grid up to four items, then start ticking.
		int idleItemCount = Math.max(4 - trashCount(), 0);
		placeItems(idleItemCount);

		// Reset after the top-up so the first tick does not count time from before start.
		lastPlacedTime = WallClock.getInstance().getCurrentTime();
		WallClock.getInstance().addGlTask(tickListener);
	}

	public void stop() {
		WallClock.getInstance().removeTask(tickListener);
	}
}
