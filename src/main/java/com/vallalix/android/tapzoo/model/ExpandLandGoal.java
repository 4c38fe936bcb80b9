/*
 * A goal to expand the land a set number of times, measured by how far the map id has moved since
 * the goal started.
 */
package com.vallalix.android.tapzoo.model;

class ExpandLandGoal extends Objective {

  private final int times;

  public ExpandLandGoal(int times) {
    super("Expand land " + times + " time" + (times == 1 ? "" : "s"));
    this.times = times;
  }

  @Override
  public int getTarget(PlayerStats stats) {
    return times;
  }

  @Override
  public boolean isComplete(PlayerStats stats, Goal goal) {
    return getProgressValue(stats, goal) >= times;
  }

  @Override
  public int getProgressValue(PlayerStats stats, Goal goal) {
    // For example, a goal started on map 2 while the player is now on map 5 gives progress 3.
    return stats.getMapId() - goal.getStartMapId();
  }
}
