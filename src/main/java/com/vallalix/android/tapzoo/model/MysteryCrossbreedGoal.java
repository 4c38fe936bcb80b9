/*
 * A crossbreed goal whose description describeCrossbreed builds with its flag set to true.
 */
package com.vallalix.android.tapzoo.model;

/**
 * The description is built from the goal name and target before super runs, so it always matches
 * the stored target.
 */
class MysteryCrossbreedGoal extends CrossbreedGoal {
    public MysteryCrossbreedGoal(String goalName, int targetCount) {
        super(describeCrossbreed(goalName, targetCount, true), goalName,
                targetCount);
    }
}
