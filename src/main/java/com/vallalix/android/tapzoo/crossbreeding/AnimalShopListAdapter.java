/*
 * Shop list adapter. It filters the given types once, when built, with AnimalShopFilter, then
 * hands the result to BaseItemAdapter with the shop comparator. A row counts as available when
 * there is staff capacity for it, and every unavailable row shows the same status text.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.CollectionUtils;

import java.util.List;

/**
 * Adapter for the animal shop list, filtered by AnimalShopFilter and ordered by AnimalShopComparator. The
 * price shown is getBuyPrice.
 */
class AnimalShopListAdapter extends BaseItemAdapter {
    private GameGrid zooState;

    public AnimalShopListAdapter(List<AnimalType> items, LayoutInflater inflater,
            PlayerProfile player, GameGrid zooState,
            AchievementManager achievementChecker) {
        // Filtering happens here, once, against the grid and player as they are at construction.
        super(CollectionUtils.filter(items, new AnimalShopFilter(zooState, player,
                achievementChecker)), inflater, player, zooState,
                new AnimalShopComparator(player));
        // Kept for canStaff. The base class also receives the same grid.
        this.zooState = zooState;
    }

    protected CurrencyAmount getAnimalPrice(AnimalType item) {
        // The shop always shows the buy price.
        return item.getBuyPrice();
    }

    @Override
    protected CurrencyAmount getPriceInfo(PurchasableDefinition item) {
        // Items reaching these overrides come from the AnimalType list given to the constructor,
        // so the casts hold.
        return getAnimalPrice((AnimalType) item);
    }

    protected boolean canStaff(AnimalType item) {
        // Available if one more placed object fits the player's slots, or if the type already has
        // a cage on the grid. For example, with 10 placed it asks canUseSlot(11).
        return player.canUseSlot(zooState.getCageCount() + 1)
                || zooState.findCage(item) != null;
    }

    @Override
    protected boolean isAvailable(PurchasableDefinition item) {
        return canStaff((AnimalType) item);
    }

    protected String getStaffStatus(AnimalType item) {
        // The same text is shown for every unavailable type.
        return "Need more staff";
    }

    @Override
    protected String getStatusText(PurchasableDefinition item) {
        return getStaffStatus((AnimalType) item);
    }

}
