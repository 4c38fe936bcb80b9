/*
 * Sorts grid objects into placement categories, each with three flags, and decides which
 * categories may overlap on a cell. Definitions and placed objects pass their buildable,
 * selectable and overlap checks on to these constants.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Placement category of a grid object. Buildable objects must stand on placeable cells, and
 * selectable ones that are not buildable on walkable cells. Only sidewalks, trash and avatars,
 * which form the walking layer, may share cells, with each other (one sidewalk tile a cell).
 */
public enum ItemType {
    /**
     * The flags are, in order, buildable, selectable and walking layer; GATE is neither buildable
     * nor selectable.
     */
    CAGE(true, false, false),
    BUILDING(true, false, false),
    DECORATION(true, false, false),
    GATE(false, false, false),
    SIDEWALK(true, false, true),
    TRASH(false, true, true),
    AVATAR(false, true, true);

    private final boolean buildable;
    private final boolean selectable;
    private final boolean walkingLayer;

    ItemType(boolean buildable, boolean selectable, boolean walkingLayer) {
        this.buildable = buildable;
        this.selectable = selectable;
        this.walkingLayer = walkingLayer;
    }

    public boolean isSameCategory(ItemType other) {
        // Two sidewalk tiles never share a cell: a new tile must not land on an equal one.
        return walkingLayer && other != null && other.walkingLayer && !(this == SIDEWALK && other == SIDEWALK);
    }

    /**
     * Whether an avatar probe of this category fits over an object of the other category.
     */
    public boolean isCompatible(ItemType other) {
        return isSameCategory(other);
    }

    public boolean isBuildable() {
        return buildable;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
