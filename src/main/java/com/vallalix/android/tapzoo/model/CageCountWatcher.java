package com.vallalix.android.tapzoo.model;

class CageCountWatcher implements StateObserver {
	final AchievementManager manager;
	private int lastLevel;
	private int lastCount;
	private int lastCapacity;

	CageCountWatcher(AchievementManager manager, int lastLevel, int lastCount,
			int lastCapacity) {
		this.manager = manager;
		this.lastLevel = lastLevel;
		this.lastCount = lastCount;
		this.lastCapacity = lastCapacity;
	}

	private boolean hasChanged() {
		return (manager.player.getLevel() > lastLevel
				|| manager.player.getConsecutiveDays() > lastCount || manager.player
				.getTrashPickupCount() > lastCapacity);
	}

	private void snapshot() {
		lastLevel = manager.player.getLevel();
		lastCount = manager.player.getConsecutiveDays();
		lastCapacity = manager.player.getTrashPickupCount();
	}

	/**
	 * Refreshes the achievements when any tracked player value has grown.
	 */
	@Override
	public void onStateChanged() {
		if (hasChanged()) {
			manager.refresh();
			snapshot();
		}
	}
}
