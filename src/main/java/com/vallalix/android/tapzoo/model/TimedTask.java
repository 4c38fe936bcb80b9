package com.vallalix.android.tapzoo.model;

/**
 * Abstract superclass for tasks that perform periodic work.
 */
public abstract class TimedTask implements Tickable {

  protected abstract void onTick(long millis);

  @Override
  public void tick(long millis) {
    onTick(millis);
  }

  /**
   * Same effect as tick; lets a caller advance the task outside the clock.
   */
  public void tickNow(long millis) {
    onTick(millis);
  }

}
