/*
 * Keeps completed goals that are not hidden, so getCompletedStates leaves out hidden goals that
 * refresh completes silently.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;

class CompletedFilter implements Predicate {
    final AchievementManager manager;

    CompletedFilter(AchievementManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean apply(Object obj) {
        return test((Goal) obj);
    }

    public boolean test(Goal input) {
        return input.isComplete() && !input.isHidden();
    }
}
