/*
 * Predicate that getReadyStates applies to every goal; apply casts each element to Goal and passes
 * it to test for the decision.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;

class ReadyFilter implements Predicate {
    final AchievementManager manager;

    ReadyFilter(AchievementManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean apply(Object obj) {
        return test((Goal) obj);
    }

    public boolean test(Goal input) {
        return input.canStart() && input.isHidden();
    }
}
