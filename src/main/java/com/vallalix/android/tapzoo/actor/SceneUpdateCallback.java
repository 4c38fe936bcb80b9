/*
 * Per-tick scene callback that processes at most one pending texture-cache item per update,
 * spreading texture work across frames.
 */
package com.vallalix.android.tapzoo.actor;

import com.vallalix.android.tapzoo.cache.TextureCache;

import org.cocos2d.actions.UpdateCallback;

class SceneUpdateCallback implements UpdateCallback {
	final GameScene owner;


	SceneUpdateCallback(GameScene owner) {
		this.owner = owner;
	}


	@Override
	public void update(float delta) {
		if (TextureCache.getInstance().hasPending()) {
			TextureCache.getInstance().processNext();
		}
	}
}
