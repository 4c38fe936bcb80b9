package com.vallalix.android.tapzoo.model;

/**
 * Player counts and level that objectives and achievements are checked against.
 */
public interface PlayerStats {
    int getItemCount(String id);

    int getAnimalCount(String id);

    int getBuildingCount(String id);

    int getDecorCount(String id);

    int getTrashPickedUp();

    int getTrashLimit();

    int getLevel();

    int getMaxLevel();

    Goal resolve(Goal ach);
}
