/*
 * Orders goals with startable ones first and, among goals that are equally startable, by
 * descending priority.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.Goal;

import java.util.Comparator;

public class AchievementComparator implements Comparator {
    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object obj, Object other) {
        return compareAchievements((Goal) obj, (Goal) other);
    }

    public int compareAchievements(Goal a, Goal b) {
        if (a.canStart() != b.canStart()) {
            if (a.canStart()) {
                return -1;
            }
            return 1;
        }
        // Subtraction puts the higher priority first: with a at 2 and b at 5 it returns 3, so b
        // sorts ahead of a.
        return b.getPriority() - a.getPriority();
    }
}
