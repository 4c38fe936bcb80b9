/*
 * A Runnable that drives WallClock once a second through the clock's handler.
 */
package com.vallalix.android.tapzoo.model;

class ClockTick implements Runnable {
  final WallClock clock;

  ClockTick(WallClock clock) {
    this.clock = clock;
  }

  @Override
  public void run() {
    // It reposts itself before ticking, so the next second is scheduled even if tick throws.
    clock.handler.postDelayed(this, 1000);
    clock.tick();
  }
}
