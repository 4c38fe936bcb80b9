package com.vallalix.android.tapzoo.model;

/**
 * Completes once the player holds at least count of itemId; holding more still counts.
 */
class SpeciesGoal extends Objective {
    private final String itemId;
    private final int count;

    public SpeciesGoal(String itemId, int count) {
        super("Get " + describeCount(itemId, count));
        this.itemId = itemId;
        this.count = count;
    }

    @Override
    public int getTarget(PlayerStats stats) {
        return count;
    }

    @Override
    public boolean isComplete(PlayerStats stats, Goal state) {
        return count <= stats.getItemCount(itemId);
    }

    @Override
    public int getProgressValue(PlayerStats stats, Goal state) {
        return stats.getItemCount(itemId);
    }
}
