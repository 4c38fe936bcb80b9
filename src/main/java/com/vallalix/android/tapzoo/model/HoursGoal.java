/*
 * A goal to return after some hours, measured from the goal's start time against the shared
 * WallClock.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Represents a goal for coming back after a specific number of hours.
 */
class HoursGoal extends Objective {
  private final int hours;

  public HoursGoal(int hours) {
    super("Come back in " + hours + " hours");
    this.hours = hours;
  }

  private int hoursSince(Goal goal) {
    // Integer division truncates to whole hours: 89 minutes gives 1.
    return (int) ((WallClock.getTimeInMillis() - goal.getStartTime()) / (60 * 60 * 1000));
  }

  @Override
  public int getTarget(PlayerStats stats) {
    return hours;
  }

  @Override
  public boolean isComplete(PlayerStats stats, Goal goal) {
    // An inactive goal is never complete, however much time has passed.
    return goal.isActive() && hoursSince(goal) >= getTarget(stats);
  }

  @Override
  protected int getProgressValue(PlayerStats stats, Goal goal) {
    int hoursSince = hoursSince(goal);
    // Progress is capped at the target: 30 hours against a 24-hour goal shows 24.
    return hoursSince > hours ? hours : hoursSince;
  }
}
