package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.BoatsListener;

/**
 * Rebuilds the boats whenever the player's boats change.
 */
class PathRefreshCallback implements BoatsListener {
	final CharacterPathLayer outer;

	PathRefreshCallback(CharacterPathLayer outer) {
		this.outer = outer;
	}

	@Override
	public void onBoatsChanged() {
		outer.reloadSprites();
	}
}
