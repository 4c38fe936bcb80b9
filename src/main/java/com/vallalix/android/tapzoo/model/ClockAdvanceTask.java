/*
 * A Callback that WallClock uses on each tick; every visited object is cast to Tickable and
 * advanced by 1000 ms, one clock step.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.Callback;

class ClockAdvanceTask implements Callback {
  final WallClock clock;

  ClockAdvanceTask(WallClock clock) {
    this.clock = clock;
  }

  @Override
  public void accept(Object task) {
    advanceTask((Tickable) task);
  }

  public void advanceTask(Tickable task) {
    task.tick(1000);
  }
}
