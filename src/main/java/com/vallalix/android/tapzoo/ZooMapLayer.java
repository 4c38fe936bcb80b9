package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.MapDecorations;
import com.vallalix.android.tapzoo.model.MapLayout;
import com.vallalix.android.tapzoo.actor.WaveSprite;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.util.Random;

import org.cocos2d.layers.CCLayer;

/**
 * Layer holding the map decorations and the spawned waves.
 */
public class ZooMapLayer extends CCLayer {

	private MapLayout map;
	int spawnCount = 0;
	int spawnTarget = 0;

	/**
	 * Listen for map changes.
	 */
	MapListener mapListener = new MapListener(this);

	/**
	 * setMap calls applyMap at once, so decorations and waves load while this constructor runs.
	 */
	public ZooMapLayer(GameGrid map) {
		mapListener.setMap(map);
	}

	/**
	 * Schedules a new wave to spawn at the given direction.
	 *
	 * @param direction The direction to spawn the wave.
	 */
	private void scheduleWave(Direction direction) {
		WaveSprite waveSprite = new WaveSprite(direction);
		waveSprite.scheduleAddChild(this);
		// Each wave gets its own Random, reused by its spawn task on every repeat.
		Random rand = new Random();
		schedule(new WaveSpawnTask(this, rand, waveSprite, direction));
	}

	/**
	 * Reloads the decorations and waves if the grid's level changed.
	 */
	void applyMap(final GameGrid currentMap) {
		// Reloads only when the level differs from the one last applied; the first call compares
		// against a null map.
		if (!currentMap.getLevel().equals(getMap())) {
			map = currentMap.getLevel();

			String layoutPath = getMap().getLayoutPath();
			// With no layout path the map reference still changes, but the children and spawn
			// counters are kept.
			if (layoutPath != null) {
				removeAllChildren(true);
				spawnCount = 0;

				new MapDecorations(TextureLoader.getInstance().openReader(layoutPath)).attachTo(this);
				// Waves are scheduled four at a time, so the count can end above the target:
				// map id 2 gives target 3 and four waves.
				spawnTarget = getMap().getMapId() + 1;
				spawnWaves();
			}
		}
	}

	/**
	 * Creates new waves if necessary.
	 */
	private void spawnWaves() {
		while (true) {
			if (spawnCount >= spawnTarget) return;
			scheduleWave(Direction.north);
			++spawnCount;
			scheduleWave(Direction.south);
			++spawnCount;
			scheduleWave(Direction.east);
			++spawnCount;
			scheduleWave(Direction.west);
			++spawnCount;
		}
	}

	public MapLayout getMap() {
		return map;
	}
}
