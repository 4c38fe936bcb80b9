/*
 * Watches the player profile and refreshes the achievements only when the level, consecutive days
 * or trash pickups rise above the values last seen, which start from the constructor arguments.
 */
package com.vallalix.android.tapzoo.model;

class ProfileProgressWatcher implements StateObserver {
	final AchievementManager manager;
	private int lastLevel;
	private int lastConsecutiveDays;
	private int lastTrashPickupCount;

	ProfileProgressWatcher(AchievementManager manager, int lastLevel, int lastConsecutiveDays,
			int lastTrashPickupCount) {
		this.manager = manager;
		this.lastLevel = lastLevel;
		this.lastConsecutiveDays = lastConsecutiveDays;
		this.lastTrashPickupCount = lastTrashPickupCount;
	}

	private boolean hasChanged() {
		// Only increases count. A drop, such as trash pickups going from 10 to 9, neither triggers
		// a refresh nor lowers the baseline, so the next refresh fires only above 10.
		return (manager.player.getLevel() > lastLevel
				|| manager.player.getConsecutiveDays() > lastConsecutiveDays || manager.player
				.getTrashPickupCount() > lastTrashPickupCount);
	}

	private void snapshot() {
		lastLevel = manager.player.getLevel();
		lastConsecutiveDays = manager.player.getConsecutiveDays();
		lastTrashPickupCount = manager.player.getTrashPickupCount();
	}

	/**
	 * Refreshes the achievements when any tracked player value has grown.
	 */
	@Override
	public void onStateChanged() {
		if (hasChanged()) {
			manager.refresh();
			// The snapshot comes after the refresh, so any rise caused during the refresh becomes
			// the new baseline rather than triggering again.
			snapshot();
		}
	}
}
