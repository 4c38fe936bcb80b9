package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.ResetListener;

/**
 * Rebuilds the boats whenever the player profile is reset.
 */
class PathRefreshCallback implements ResetListener {
	final CharacterPathLayer outer;

	PathRefreshCallback(CharacterPathLayer outer) {
		this.outer = outer;
	}

	@Override
	public void onReset() {
		outer.reloadSprites();
	}
}
