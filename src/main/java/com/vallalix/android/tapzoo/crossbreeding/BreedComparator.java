/*
 * Orders animal types for the breeding list in four tiers. Types whose cage reports isBreedable
 * come first, then types for which isBelowLevel is false ahead of those for which it is true, then
 * a higher currency ordinal ahead of a lower one, and last a lower price ahead of a higher one.
 * compare only casts and delegates, so every element must be an AnimalType.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import java.util.Comparator;

public class BreedComparator implements Comparator {
    private final PlayerProfile player;
    private GameGrid zooState;

    public BreedComparator(PlayerProfile player, GameGrid zooState) {
        this.player = player;
        this.zooState = zooState;
    }

    public int compareBreedOrder(AnimalType one, AnimalType two) {
        // The -1 is a placeholder, since each branch below assigns its own value.
        int result = -1;
        if (isMaxedOut(one) && !isMaxedOut(two)) {
            result = -1;
        } else if (!isMaxedOut(one) && isMaxedOut(two)) {
            result = 1;
        } else if (one.isBelowLevel(player)
                && !two.isBelowLevel(player)) {
            result = 1;
        } else if (!one.isBelowLevel(player)
                && two.isBelowLevel(player)) {
            result = -1;
        } else if (one.getPriceCurrency().ordinal() != two.getPriceCurrency()
                .ordinal()) {
            // With ordinals 0 and 1 this gives 1 - 0 = 1, so the type priced in currency 1 sorts
            // first.
            result = two.getPriceCurrency().ordinal()
                    - one.getPriceCurrency().ordinal();
        } else {
            // Within the same currency, a price of 100 against 150 gives -50, which places the
            // cheaper type first.
            result = (int) (one.getPriceAmount() - two.getPriceAmount());
        }
        return result;
    }

    @Override
    public int compare(Object object, Object object2) {
        return compareBreedOrder((AnimalType) object, (AnimalType) object2);
    }

    /**
     * True only when the grid has a cage for the type and that cage reports isBreedable; a missing
     * cage counts as false.
     */
    public boolean isMaxedOut(AnimalType type) {
        Cage building = zooState.findCage(type);
        return building != null && building.isBreedable();
    }
}
