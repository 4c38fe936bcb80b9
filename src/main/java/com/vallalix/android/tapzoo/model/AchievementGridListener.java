/*
 * Grid listener that calls manager.refresh when a cage, sidewalk or decoration is added, when any
 * object is removed, and when a level loads; resets do nothing. Each added cage also gets the
 * manager's changeNotifier as an observer.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Watches changes to the grid that should cause achievements to refresh.
 */
class AchievementGridListener implements GridListener {
	final AchievementManager manager;

	AchievementGridListener(AchievementManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReset() {
	}

	@Override
	public void onObjectAdded(GameObject object) {
		if (object.isCage() || object.isSidewalk() || object.isDecoration()) {
			manager.refresh();
			if (object.isCage()) { // animal cage
				object.addObserver(manager.changeNotifier);
			}
		}
	}

	@Override
	public void onObjectRemoved(GameObject object) {
		manager.refresh();
	}

	@Override
	public void onLevelLoaded() {
		manager.refresh();
	}
}
