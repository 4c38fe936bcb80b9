/*
 * Keeps visible goals that are active but not yet complete, for getIncompleteStates; apply casts
 * its argument to Goal before calling test.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;

class IncompleteFilter implements Predicate {
    final AchievementManager manager;

    IncompleteFilter(AchievementManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean apply(Object obj) {
        return test((Goal) obj);
    }

    public boolean test(Goal input) {
        return input.isActive() && !input.isComplete() && !input.isHidden();
    }
}
