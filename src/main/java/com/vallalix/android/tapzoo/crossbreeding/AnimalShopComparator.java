/*
 * Sort order for the animal shop: open types first, then by currency, then by price.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.PlayerProfile;

import java.util.Comparator;

/**
 * Orders the shop list. Types not locked for the player come first, then higher currency ordinal,
 * then ascending price.
 */
public class AnimalShopComparator implements Comparator {
    private final PlayerProfile player;

    public AnimalShopComparator(PlayerProfile player) {
        this.player = player;
    }

    public int compareShopOrder(AnimalType one, AnimalType two) {
        // This starting value is always replaced by one of the branches below.
        int result = 1;
        // When both types are locked, or both are open, the currency test below decides.
        if (!one.isLockedFor(player) && two.isLockedFor(player)) {
            result = -1;
        } else if (one.isLockedFor(player) && !two.isLockedFor(player)) {
            result = 1;
        } else if (one.getPriceCurrency().ordinal() != two.getPriceCurrency()
                .ordinal()) {
            // Example: with ordinal 0 for one and 1 for two, the result is 1, so two sorts first.
            // The currency with the higher ordinal leads.
            result = two.getPriceCurrency().ordinal()
                    - one.getPriceCurrency().ordinal();
        } else {
            // The long difference is reduced to its sign instead of being cast to int, so large
            // price gaps still compare correctly.
            long diff = one.getPriceAmount() - two.getPriceAmount();
            if (diff > 0) {
                result = 1;
            } else if (diff == 0) {
                result = 0;
            } else {
                result = -1;
            }
        }
        return result;
    }

    @Override
    public int compare(Object object, Object object2) {
        // This is a raw Comparator. Elements that are not AnimalType throw ClassCastException
        // here.
        return compareShopOrder((AnimalType) object, (AnimalType) object2);
    }
}
