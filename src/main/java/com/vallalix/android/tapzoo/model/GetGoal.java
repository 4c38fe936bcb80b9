/*
 * A goal to own some number of one species. The description comes from describeCount, and progress
 * is read from the owned count in PlayerStats.
 */
package com.vallalix.android.tapzoo.model;

public class GetGoal extends Objective {
  private final String speciesName;
  private final int count;

  public GetGoal(String speciesName, int count) {
    super("Get " + describeCount(speciesName, count));
    this.speciesName = speciesName;
    this.count = count;
  }

  @Override
  public int getTarget(PlayerStats stats) {
    return count;
  }

  @Override
  public boolean isComplete(PlayerStats stats, Goal goal) {
    // The goal is met once the owned count reaches the count.
    return count <= stats.getOwnedCount(speciesName);
  }

  @Override
  public int getProgressValue(PlayerStats stats, Goal goal) {
    return stats.getOwnedCount(speciesName);
  }
}
