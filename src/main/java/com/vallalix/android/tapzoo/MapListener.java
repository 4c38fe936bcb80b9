package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridListenerAdapter;

/**
 * Listens for changes to the map.
 */
class MapListener extends GridListenerAdapter {

	final ZooMapLayer owner;
	private GameGrid currentMap = null;

	MapListener(ZooMapLayer owner) {
		this.owner = owner;
	}

	/**
	 * Designates the given map as the current map.
	 *
	 * @param currentMap The map this listener will listen to events from.
	 */
	public void setMap(GameGrid currentMap) {
		// Detach from the old grid first so its level events stop reaching the owner.
		if (this.currentMap != null) {
			this.currentMap.removeListener(this);
		}

		this.currentMap = currentMap;
		// applyMap runs before the listener is added, and currentMap must not be null because
		// applyMap dereferences it.
		owner.applyMap(currentMap);
		currentMap.addListener(this);
	}

	@Override
	public void onLevelLoaded() {
		owner.applyMap(currentMap);
	}
}
