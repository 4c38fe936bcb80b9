/*
 * Decides which animal types appear in the breeding list. BreedListAdapter passes it to
 * CollectionUtils.filter, so apply is called once per item and must receive AnimalType objects.
 * The rules are checked in a fixed order, and the first one that matches decides the result.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.CrossbreedManager;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;

class BreedFilter implements Predicate {
    private final PlayerProfile player;
    private final GameGrid zooState;
    private final AchievementManager achievementChecker;

    public BreedFilter(PlayerProfile player, GameGrid zooState,
            AchievementManager achievementChecker) {
        this.player = player;
        this.zooState = zooState;
        this.achievementChecker = achievementChecker;
    }

    @Override
    public boolean apply(Object input) {
        return isBreedable((AnimalType) input);
    }

    public boolean isBreedable(AnimalType type) {
        boolean result;
        boolean isCrossbred = CrossbreedManager.getInstance().isCrossbred(type);
        // Looks two levels ahead: at player level 5, types requiring up to level 7 pass this test.
        boolean shouldDisplay = type.getRequiredLevel() <= player.getLevel() + 2;
        // A locked type stays hidden until its badge is held. This check runs before any
        // other rule.
        if (type.isLocked() && !achievementChecker.hasBadge(type)) {
            result = false;
        } else if (shouldDisplay && isCrossbred) {
            // Crossbred animals need an existing cage with at least one animal
            Cage building = zooState.findCage(type);
            // A crossbred type never reaches the purchasable branch, so it stays hidden while its
            // cage is missing or empty, even if it is purchasable.
            if (building == null || (building.getAnimalCount() < 1)) {
                result = false;
            } else {
                result = true;
            }
        } else if (shouldDisplay && type.isPurchasable()) {
            // Covers ordinary types inside the level window. Anything else, including any type
            // beyond the window, is hidden.
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
