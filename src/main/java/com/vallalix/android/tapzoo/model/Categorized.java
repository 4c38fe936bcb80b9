package com.vallalix.android.tapzoo.model;

/**
 * Objects that have a kind.
 */
public interface Categorized {
    /**
     * Implementations compare the ItemType returned by getCategory.
     */
    public boolean isSameCategory(Categorized other);
    
    /**
     * Return the category that this object belongs to.
     */
    public ItemType getCategory();

    public boolean isBuildable();

    public boolean isSelectable();
}
