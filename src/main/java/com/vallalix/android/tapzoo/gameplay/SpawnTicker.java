package com.vallalix.android.tapzoo.gameplay;

import org.cocos2d.actions.UpdateCallback;

class SpawnTicker implements UpdateCallback {
  final AvatarSpawner spawner;
  // Counts updates; a spawn is tried on every tenth one.
  int tickCount;

  SpawnTicker(AvatarSpawner spawner) {
    this.spawner = spawner;
    tickCount = 0;
  }

  @Override
  public void update(float delta) {
  	// Animate avatars on every update, and occasionally try to spawn one.
  	spawner.updateAvatars();
  	
    tickCount++;
    // With the one-second schedule set in start, a spawn is tried about every ten seconds.
    if (tickCount >= 10) {
    	spawner.trySpawn();
      tickCount = 0;
    }
  }
}
