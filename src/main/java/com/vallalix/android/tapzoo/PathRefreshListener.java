/*
 * A grid listener that rebuilds the path layer's boat sprites each time a level finishes loading.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class PathRefreshListener extends GridListenerAdapter {
	final CharacterPathLayer outer;

	PathRefreshListener(CharacterPathLayer outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onLevelLoaded() {
		outer.reloadSprites();
	}
}
