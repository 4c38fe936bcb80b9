/*
 * A goal to return after some seconds, measured from the goal's start time against the shared
 * WallClock.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Represents a goal for coming back after a specific number of seconds.
 */
class SecondsGoal extends Objective {
  private final int seconds;

  public SecondsGoal(int seconds) {
    super("Come back in " + seconds + " seconds");
    this.seconds = seconds;
  }

  private int secondsSince(Goal goal) {
    // Integer division truncates to whole seconds: 2,999 ms gives 2.
    return (int) ((WallClock.getTimeInMillis() - goal.getStartTime()) / (1000));
  }

  @Override
  public int getTarget(PlayerStats stats) {
    return seconds;
  }

  @Override
  public boolean isComplete(PlayerStats stats, Goal goal) {
    // An inactive goal is never complete, however much time has passed.
    return goal.isActive() && secondsSince(goal) >= getTarget(stats);
  }

  @Override
  protected int getProgressValue(PlayerStats stats, Goal goal) {
    int secondsSince = secondsSince(goal);
    // Progress is capped at the target: 90 seconds against a 60-second goal shows 60.
    return secondsSince > seconds ? seconds : secondsSince;
  }
}
