/*
 * Applies the picker rules on top of BaseItemAdapter: an item is available only if both isPlaced
 * and canPair hold, and an unavailable item's status text names which test failed. Price and limit
 * are switched off, so picking never costs anything.
 */
package com.vallalix.android.tapzoo.model;

import android.view.LayoutInflater;

import com.vallalix.android.tapzoo.crossbreeding.BaseItemAdapter;

import java.util.Comparator;
import java.util.List;

/**
 * Rows of the crossbreeding parent picker. An animal can be picked once it is placed in the zoo
 * and, for the second parent, only when it has a recipe with the first one (the selected animal).
 */
public class CrossbreedItemAdapter extends BaseItemAdapter {
    /**
     * The first parent already chosen, or null while the first parent is being chosen.
     */
    private final AnimalType selected;

    public CrossbreedItemAdapter(List<AnimalType> items, LayoutInflater inflater,
            PlayerProfile player, GameGrid grid, AchievementManager achievementChecker,
            Comparator comparator, AnimalType selected) {
        super(items, inflater, player, grid, comparator);
        this.selected = selected;
    }

    protected boolean isPlaced(AnimalType item) {
        return gameGrid.findPlacedObject(item) != null;
    }

    protected boolean canPair(AnimalType item) {
        // A non-null getOffspring result means the pair has a recipe; when selected is null the
        // check is skipped.
        return selected == null
                || CrossbreedManager.getInstance().getOffspring(selected, item) != null;
    }

    @Override
    protected boolean isAvailable(PurchasableDefinition item) {
        return isPlaced((AnimalType) item) && canPair((AnimalType) item);
    }

    @Override
    protected String getStatusText(PurchasableDefinition item) {
        if (!isPlaced((AnimalType) item)) {
            return "Place one in your zoo first";
        }
        // Reached only for a placed item that failed canPair, which implies selected is non-null
        // here.
        return "Cannot crossbreed with a " + selected.getName();
    }

    @Override
    protected String getPitchText(PurchasableDefinition item) {
        return "Tap to select";
    }

    /** Picking a parent costs nothing, so no price is shown. */
    @Override
    protected CurrencyAmount getPriceInfo(PurchasableDefinition item) {
        return null;
    }

    /** Owning many of an animal never stops it from being picked. */
    @Override
    protected int getLimit(PurchasableDefinition item) {
        return 0;
    }
}
