/*
 * One row of the level table: the level number, the experience that reaches it, and its coin
 * reward.
 */
package com.vallalix.android.tapzoo.model;

class ExperienceLevel {
    int level;
    int experience;
    private long coinReward;

    public ExperienceLevel(int level, int experience, long coinReward) {
        this.level = level;
        this.experience = experience;
        this.coinReward = coinReward;
    }

    public long getCoinReward() {
        return coinReward;
    }
}
