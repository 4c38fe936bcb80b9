/*
 * A goal to log in some number of times, measured by PlayerStats' consecutive-day count.
 */
package com.vallalix.android.tapzoo.model;

class LoginGoal extends Objective {
  private final int count;

  public LoginGoal(int count) {
    super("Login " + count + " times");
    this.count = count;
  }

  @Override
  public int getTarget(PlayerStats stats) {
    return count;
  }

  @Override
  public boolean isComplete(PlayerStats stats, Goal goal) {
    // It compares against consecutive days, so the goal is met once that streak reaches the count.
    return stats.getConsecutiveDays() >= count;
  }

  @Override
  public int getProgressValue(PlayerStats stats, Goal goal) {
    return stats.getConsecutiveDays();
  }
}
