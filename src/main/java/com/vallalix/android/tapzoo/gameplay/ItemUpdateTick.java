package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.model.TimedTask;

/**
 * Runs item updates on the first tick and on every 16th tick after that.
 */
class ItemUpdateTick extends TimedTask {
	final ItemUpdateScheduler owner;
	int ticksUntilUpdate = 0;

	ItemUpdateTick(ItemUpdateScheduler owner) {
		this.owner = owner;
	}

	@Override
	protected void onTick(long timeNow) {
		// The post-decrement fires at 0, then the reset to 15 skips fifteen ticks. So ticks 1, 17,
		// 33 and so on update.
		if (ticksUntilUpdate-- <= 0) {
			owner.updateItems();
			ticksUntilUpdate = 15;
		}
	}

	@Override
	public void tickNow(long time) {
		// Forces an update on the next tick.
		ticksUntilUpdate = 0;
	}
}
