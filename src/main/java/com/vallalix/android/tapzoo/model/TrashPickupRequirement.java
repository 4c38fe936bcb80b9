/*
 * Objective met once the player's total trash pickups reach a fixed count; the target is that
 * count and the progress value is the raw running total.
 */
package com.vallalix.android.tapzoo.model;

class TrashPickupRequirement extends Objective {
    private final int count;

    public TrashPickupRequirement(int count) {
        super("Pick up " + count + " pieces of trash");
        this.count = count;
    }

    @Override
    public int getTarget(PlayerStats stats) {
        return count;
    }

    @Override
    public boolean isComplete(PlayerStats stats, Goal state) {
        // Uses >=, so with a count of 10, picking up 12 pieces still completes it.
        return stats.getTrashPickedUp() >= count;
    }

    @Override
    public int getProgressValue(PlayerStats stats, Goal state) {
        return stats.getTrashPickedUp();
    }
}
