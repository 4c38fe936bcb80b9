/*
 * A goal to crossbreed some number of one species, with progress and completion read from the
 * crossbred count in PlayerStats. The description comes from describeCrossbreed; callers that pass
 * shorten as true get it without the "to get a" suffix.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Represents a goal to crossbreed a specific number of a specific animal.
 */
class CrossbreedGoal extends Objective {
  private final String speciesName;
  private final int count;

  protected CrossbreedGoal(String description, String speciesName, int count) {
    super(description);
    this.speciesName = speciesName;
    this.count = count;
  }

  public CrossbreedGoal(String speciesName, int count) {
    this(describeCrossbreed(speciesName, count, false), speciesName, count);
  }

  protected static String describeCrossbreed(String speciesName, int count, boolean shorten) {
    String description;
    // Cage names and unknown species get the generic count wording, so only a known species
    // reaches the registry lookup below.
    if (speciesName.endsWith("Cage") || !isKnownAnimal(speciesName)) {
      description = "Crossbreed " + describeCount(speciesName, count);
    } else {
      AnimalType type = AnimalTypeRegistry.getInstance().getType(speciesName);
      if (type.isLinked()) {
        // The first two paired types are named as the parents, e.g. "Crossbreed a X and a Y to get
        // a Z".
        AnimalType[] types = type.getPairedTypes();
        String suffix = shorten ? "" : (" to get a " + type.getName());
        description = "Crossbreed a " + types[0].getName() + " and a " + types[1].getName() + suffix;
        // Only a count of exactly 2 adds a word; any other count leaves the linked-type wording
        // unchanged.
        if (count == 2) {
          description += " twice";
        }
      } else {
        description = "Crossbreed " + describeCount(speciesName, count);
      }
    }
    return description;
  }

  @Override
  public int getTarget(PlayerStats stats) {
    return count;
  }

  @Override
  public boolean isComplete(PlayerStats stats, Goal goal) {
    // The goal is met once the crossbred count reaches the count.
    return count <= stats.getCrossbredCount(speciesName);
  }

  @Override
  public int getProgressValue(PlayerStats stats, Goal goal) {
    return stats.getCrossbredCount(speciesName);
  }
}
