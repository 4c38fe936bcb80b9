package com.vallalix.android.tapzoo.model;

/**
 * Placement probe with the AVATAR category; computeFree uses it to test single cells.
 */
class AvatarPlaceable implements Categorized {
    @Override
    public boolean isSameCategory(Categorized categorized) {
        return getCategory().isCompatible(categorized.getCategory());
    }

    @Override
    public ItemType getCategory() {
        return ItemType.AVATAR;
    }

    @Override
    public boolean isBuildable() {
        return getCategory().isBuildable();
    }

    @Override
    public boolean isSelectable() {
        return getCategory().isSelectable();
    }
}
