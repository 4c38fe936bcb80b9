/*
 * A goal to breed some number of one species. The description comes from describeCount, the target
 * is the fixed count, and progress is read from the bred count in PlayerStats.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Represents a goal to breed a specific number of a specific animal.
 */
class BreedGoal extends Objective {
  private final String speciesName;
  private final int count;

  public BreedGoal(String speciesName, int count) {
    super("Breed " + describeCount(speciesName, count));
    this.speciesName = speciesName;
    this.count = count;
  }

  @Override
  public int getTarget(PlayerStats stats) {
    return count;
  }

  @Override
  public boolean isComplete(PlayerStats stats, Goal goal) {
    // The goal is met once the bred count reaches the count, so breeding more than the count still
    // counts as done.
    return stats.getBredCount(speciesName) >= count;
  }

  @Override
  public int getProgressValue(PlayerStats stats, Goal goal) {
    return stats.getBredCount(speciesName);
  }
}
