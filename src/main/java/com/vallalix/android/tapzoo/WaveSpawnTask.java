/*
 * Replays one wave sprite again and again from a random spot just outside one side of the map.
 * Each update picks a start GridPoint for the fixed direction, moves the sprite there and plays
 * it, then schedules itself on the map layer again after a random delay. The first run waits on
 * whoever first schedules the task.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.actor.WaveSprite;

import java.util.Random;

import org.cocos2d.actions.UpdateCallback;

class WaveSpawnTask implements UpdateCallback {

	final ZooMapLayer owner;
	private final Random rand;
	/**
	 * Never reassigned after the constructor, so every respawn uses the same side.
	 */
	private Direction direction;
	private final WaveSprite waveSprite;

	public WaveSpawnTask(ZooMapLayer zooMapLayer, Random rand, WaveSprite waveSprite, Direction direction) {
		owner = zooMapLayer;
		this.rand = rand;
		this.waveSprite = waveSprite;
		this.direction = direction;
	}

	@Override
	public void update(float dt) {
		// Unschedules itself first and reschedules at the end, so each wave respawns repeatedly
		// at a random interval.
		owner.unschedule(this);
		GridPoint start = null;
		int randNum;
		switch (direction) {
		case east:
			// Math.max keeps the nextInt bound at least 1, since nextInt rejects a bound of 0 or
			// less; width 10 gives 0 to 7.
			randNum = rand.nextInt(Math.max(1, owner.getMap().getWidth() - 2)) + 0;
			// The start's y is getHeightForWidth at randNum - 1 plus 2.5, with randNum itself as
			// x.
			float yEnd = owner.getMap().getHeightForWidth(randNum - 1);

			start = new GridPoint(randNum, yEnd + 2.5f);
			break;
		case south:
			// East mirrored on the other axis: height 10 gives a row from 0 to 7, with x from
			// getWidthForHeight at the row before plus 2.5.
			randNum = rand.nextInt(Math.max(1, owner.getMap().getHeight() - 2)) + 0;
			float xEnd = owner.getMap().getWidthForHeight(randNum - 1);

			start = new GridPoint(xEnd + 2.5f, randNum);
			break;
		case west:
			// Width 10 gives a column from 2 to 8, two rows outside the edge at y = -2.
			randNum = rand.nextInt(Math.max(1, owner.getMap().getWidth() - 3)) + 2;
			start = new GridPoint(randNum, 0 - 2);
			break;
		case north:
			// Height 10 gives a row from 6 to 8, two columns outside the edge at x = -2.
			randNum = rand.nextInt(Math.max(1, owner.getMap().getHeight() - 7)) + 6;
			start = new GridPoint(0 - 2, randNum);
			break;
		}

		// The grid start is converted to screen coordinates before the sprite is moved.
		waveSprite.setPosition(start.toScreenPoint());

		waveSprite.playWave();

		// nextFloat is in [0, 1), so the next respawn comes 1 to 2 seconds later.
		owner.schedule(this, rand.nextFloat() + 1);
	}

}
