package com.vallalix.android.tapzoo.model;

/**
 * Tasks registered with WallClock receive 1000 ms on each tick.
 */
public interface Tickable {
  /**
   * Advance this task by the specified number of milliseconds. 
   * 
   * @param millis time period to advance by.
   */
  public void tick(long millis);
}
