/*
 * Queries that objectives check goals against; AchievementManager supplies a GoalContext and
 * passes it in when goals are created.
 */
package com.vallalix.android.tapzoo.model;

public interface PlayerStats {
    int getSpeciesCount(String typeName);

    int getOwnedCount(String name);

    int getBredCount(String typeName);

    int getCrossbredCount(String typeName);

    int getTrashPickedUp();

    int getMapId();

    int getLevel();

    int getConsecutiveDays();

    Goal getPrerequisiteGoal(Goal goal);
}
