/*
 * Supplies the rows of the breeding dialog. The constructor gives the base class only the types
 * that pass BreedFilter, ordered by BreedComparator. Each base-class hook is answered with
 * breeding data: the price is the breed cost, the pitch line is the breed time, and availability
 * depends on the placed cage. The owned count and limit come from countFor and getMaxBreed. Each
 * hook has a typed protected method that subclasses can override, plus a cast-and-delegate
 * override that the base class calls.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.CollectionUtils;
import com.vallalix.android.tapzoo.util.TimeFormatter;

import java.util.List;

/**
 * List adapter for the breeding dialog. Every base-class hook casts its PurchasableDefinition to
 * AnimalType, so only AnimalType items may be handed in.
 */
public class BreedListAdapter extends BaseItemAdapter {
    /**
     * Kept for the breeding checks below; the same grid is also handed to the base class.
     */
    private GameGrid zooState;

    public BreedListAdapter(List<AnimalType> items, LayoutInflater inflater,
            PlayerProfile player, GameGrid zooState,
            AchievementManager achievementChecker) {
        // The filter and the comparator get the same player and grid, so membership and order are
        // judged on one state.
        super(CollectionUtils.filter(items, new BreedFilter(player, zooState,
                achievementChecker)), inflater, player, zooState,
                new BreedComparator(player, zooState));
        this.zooState = zooState;
    }

    protected CurrencyAmount getBreedCost(AnimalType item) {
        return item.getBreedCost();
    }

    @Override
    protected CurrencyAmount getPriceInfo(PurchasableDefinition item) {
        return getBreedCost((AnimalType) item);
    }

    /**
     * A type can be bred only when it has a placed cage and that cage's canBreed accepts the
     * player. With no placed cage it is unavailable.
     */
    protected boolean canBreed(AnimalType item) {
        // Uses findPlacedObject, while BreedFilter and BreedComparator use findCage.
        Cage building = zooState.findPlacedObject(item);
        return building != null && building.canBreed(player);
    }

    @Override
    protected boolean isAvailable(PurchasableDefinition item) {
        return canBreed((AnimalType) item);
    }

    protected String getBreedTimeText(AnimalType item) {
        // The breed time comes from getFeedingTimeMinutes and is formatted as minutes.
        return "Breed in " + TimeFormatter.formatMinutes(item.getFeedingTimeMinutes());
    }

    @Override
    protected String getPitchText(PurchasableDefinition item) {
        return getBreedTimeText((AnimalType) item);
    }

    protected String getBreedStatus(AnimalType item) {
        // A type with 0 or 1 animals gets the warning; at 2 or more the status is empty.
        if (item.countFor(zooState, player) < 2) {
            return "Need 2 to breed";
        } else {
            return "";
        }
    }

    @Override
    protected String getStatusText(PurchasableDefinition item) {
        return getBreedStatus((AnimalType) item);
    }

    /**
     * Returns the same text for every type; the typed form lets subclasses vary it.
     */
    protected String getMaxOwnedText(AnimalType item) {
        return "Max owned - Cannot breed any more";
    }

    @Override
    protected String getMaxOwnedText(PurchasableDefinition item) {
        return getMaxOwnedText((AnimalType) item);
    }

    protected int getBreedCount(AnimalType item) {
        return item.countFor(zooState, player);
    }

    @Override
    protected int getOwnedCount(PurchasableDefinition item) {
        return getBreedCount((AnimalType) item);
    }

    protected int getBreedCapacity(AnimalType item) {
        return item.getMaxBreed();
    }

    @Override
    protected int getLimit(PurchasableDefinition item) {
        return getBreedCapacity((AnimalType) item);
    }
}
