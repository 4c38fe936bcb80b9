/*
 * Base for every placeable definition. It fixes the name and footprint, leaves the category and
 * type name to subclasses, and routes the buildable, selectable and same-category checks through
 * the ItemType that getCategory returns. Prices default to zero and the sellable, cage and
 * sidewalk flags default to false, for subclasses to override.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Shared base for object definitions. Name and footprint size are fixed at construction.
 */
public abstract class GameObjectDefinition implements Categorized {
    private final String name;
    private final GridSize footprintSize;

    public GameObjectDefinition(String name, int footprintWidth, int footprintHeight) {
        this.name = name;
        // The parameters are width then height, and subclasses must pass them in that order.
        this.footprintSize = new GridSize(footprintWidth, footprintHeight);
    }

    @Override
    public boolean isSameCategory(Categorized other) {
        // ItemType alone decides whether two definitions share a category: a sidewalk and trash
        // do, two sidewalks never do.
        return getCategory().isSameCategory(other.getCategory());
    }

    /**
     * Most object definitions have no sell price.
     */
    public CurrencyAmount getSellPrice() {
        return CurrencyAmount.ZERO;
    }

    /**
     * equals and hashCode rest on the name alone, so definitions of different subclasses with the
     * same name are equal.
     */
    @Override
    public boolean equals(Object obj) {
        return ((obj instanceof GameObjectDefinition) && name.equals(((GameObjectDefinition) obj).getName()));
    }

    public boolean isSellable() {
        return false;
    }

    public boolean isCage() {
        return false;
    }

    @Override
    public boolean isBuildable() {
        return getCategory().isBuildable();
    }

    @Override
    public boolean isSelectable() {
        return getCategory().isSelectable();
    }

    public String getName() {
        return name;
    }

    public abstract String getTypeName();

    @Override
    public int hashCode() {
        // Consistent with equals, since both use only the name.
        return name != null ? name.hashCode() : 0;
    }

    public GridSize getFootprintSize() {
        return footprintSize;
    }

    /**
     * Most object definitions have no buy price.
     */
    public CurrencyAmount getBuyPrice() {
        return CurrencyAmount.ZERO;
    }

    public boolean isSidewalk() {
        return false;
    }
}
