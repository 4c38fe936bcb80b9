/*
 * Grid listener that recomputes the scene's camera bounds each time a level finishes loading.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class SceneRefreshListener extends GridListenerAdapter {
	final GameScene owner;


	SceneRefreshListener(GameScene owner) {
		this.owner = owner;
	}


	@Override
	public void onLevelLoaded() {
		owner.refreshLayers();
	}
}
