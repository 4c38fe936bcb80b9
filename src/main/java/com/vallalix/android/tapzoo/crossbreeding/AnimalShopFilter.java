/*
 * Guava predicate that decides which animal types appear in the shop. It weighs crossbreed state,
 * whether the type can be bought, badges, player level, and how full the type's placed cage is.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.CrossbreedManager;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;

class AnimalShopFilter implements Predicate {
    /**
     * Read on every test, so results follow the grid as it is when the filter runs.
     */
    private final GameGrid zooState;
    private final PlayerProfile player;
    private final AchievementManager achievementChecker;

    public AnimalShopFilter(GameGrid zooState, PlayerProfile player,
            AchievementManager achievementChecker) {
        this.zooState = zooState;
        this.player = player;
        this.achievementChecker = achievementChecker;
    }

    @Override
    public boolean apply(Object input) {
        // Inputs must be AnimalType. Anything else throws ClassCastException.
        return isForSale((AnimalType) input);
    }

    /**
     * Shown only if the type is not crossbred, is purchasable, has its badge when
     * locked, and unlocks at most two levels above the player. Any placed cage must also
     * hold fewer animals than getMaxToPurchase. For example, with a maximum of 4, a cage holding 4
     * hides the type.
     */
    public boolean isForSale(AnimalType type) {
        // Null when the type has nothing placed, and then the cage limit is skipped. Example: at
        // player level 3, types unlocking at level 5 or below can show, and a type unlocking at 6
        // is hidden.
        Cage building = zooState.findPlacedObject(type);
        return !CrossbreedManager.getInstance().isCrossbred(type)
                && type.isPurchasable()
                && (!type.isLocked() || achievementChecker.hasBadge(type))
                && type.getUnlockLevel() <= player.getLevel() + 2
                && (building == null || (building.getAnimalCount() < type
                        .getMaxToPurchase()));
    }

}
