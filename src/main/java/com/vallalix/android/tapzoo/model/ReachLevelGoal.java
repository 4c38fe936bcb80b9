/*
 * A goal to reach a player level. Both progress and completion read the level from PlayerStats.
 */
package com.vallalix.android.tapzoo.model;

class ReachLevelGoal extends Objective {
  private final int level;

  public ReachLevelGoal(int level) {
    super("Reach level " + level);
    this.level = level;
  }

  @Override
  public int getTarget(PlayerStats stats) {
    return level;
  }

  @Override
  public boolean isComplete(PlayerStats stats, Goal goal) {
    // Any level at or above the target counts as done.
    return stats.getLevel() >= level;
  }

  @Override
  public int getProgressValue(PlayerStats stats, Goal goal) {
    return stats.getLevel();
  }
}
