/*
 * Bridges WallClock ticks to the idle scheduler's update; the tick time is ignored because the
 * scheduler reads the clock itself.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.model.TimedTask;

class IdleRewardTick extends TimedTask {
  final IdleRewardScheduler scheduler;

  IdleRewardTick(IdleRewardScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  protected void onTick(long timeNow) {
    scheduler.update();
  }
}
