/*
 * An objective that counts how many animals of one type the player holds, with a fixed target and
 * the raw count as progress.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Completes once the player holds at least count of typeName; holding more still counts.
 */
class SpeciesGoal extends Objective {
    private final String typeName;
    private final int count;

    public SpeciesGoal(String typeName, int count) {
        super("Get " + describeCount(typeName, count));
        this.typeName = typeName;
        this.count = count;
    }

    @Override
    public int getTarget(PlayerStats stats) {
        return count;
    }

    @Override
    public boolean isComplete(PlayerStats stats, Goal state) {
        return count <= stats.getSpeciesCount(typeName);
    }

    @Override
    public int getProgressValue(PlayerStats stats, Goal state) {
        // Progress is not capped at the target: with a count of 3 and 5 held, isComplete is true
        // and progress reads 5.
        return stats.getSpeciesCount(typeName);
    }
}
