/*
 * Maps the object-type column to a kind, and each kind to a placement category and to the concrete
 * grid object class built for it. GameObjectType calls typeOf once at load time and createObject
 * when a definition is placed.
 */
package com.vallalix.android.tapzoo.model;

import java.util.Locale;

/**
 * Kind of a shop or decor definition, as named by the "type" column of the object type tables
 * ("FoodVendor" is FOOD_VENDOR). The constant names are what the database stores.
 */
public enum ObjectKind {
    TREE(ItemType.BUILDING),
    ZOOKEEPER(ItemType.BUILDING),
    FACILITY(ItemType.BUILDING),
    FOOD_VENDOR(ItemType.BUILDING),
    SUPPORT_STRUCTURE(ItemType.BUILDING),
    SIDEWALK(ItemType.SIDEWALK),
    ENTRY_DECORATION(ItemType.GATE),
    NORMAL_DECORATION(ItemType.DECORATION),
    RIVER(ItemType.DECORATION),
    WALL(ItemType.DECORATION),
    TRASH(ItemType.TRASH);

    private final ItemType category;

    ObjectKind(ItemType category) {
        this.category = category;
    }

    /**
     * Throws for a type column that names no constant.
     */
    public static ObjectKind typeOf(String typeColumn, String name) {
        // Splits camel case at each lowercase-to-uppercase boundary, then uppercases with a fixed
        // locale so the result does not change with the device language. "FoodVendor " becomes
        // "FOOD_VENDOR", and a column already written as "FOOD_VENDOR" passes through unchanged.
        String key = typeColumn.trim().replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(Locale.US);
        for (ObjectKind type : values()) {
            if (type.name().equals(key)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown type " + typeColumn + " for " + name);
    }

    public ItemType getCategory() {
        return category;
    }

    /**
     * Every kind returns the same directory.
     */
    public String getIconDirectory() {
        return "ResizedZooImages/";
    }

    public String getImageDirectory() {
        return "ResizedZooImages/AnimalThumbnails/";
    }

    /**
     * Everything but the entry gates may be built, and so removed, by the player.
     */
    public boolean isPlayerBuildable() {
        return this != ENTRY_DECORATION;
    }

    /**
     * Builds the grid object for a definition of this type at the given point.
     */
    public GameObject createObject(PurchasableDefinition definition, GridPoint point) {
        // TREE and the four facility kinds cast the definition to ShopObjectDefinition, and the
        // rest cast it to GameObjectType; a definition of the other class throws
        // ClassCastException.
        switch (this) {
        case TREE:
            return new PlacedTree((ShopObjectDefinition) definition, point);
        case ZOOKEEPER:
        case FACILITY:
        case FOOD_VENDOR:
        case SUPPORT_STRUCTURE:
            return new PlacedFacility((ShopObjectDefinition) definition, point);
        case SIDEWALK:
            return new SidewalkTile((GameObjectType) definition, point);
        case ENTRY_DECORATION:
            return new FrontGate((GameObjectType) definition, point);
        // NORMAL_DECORATION, RIVER, WALL and TRASH all land here.
        default:
            return new PlacedDecoration((GameObjectType) definition, point);
        }
    }
}
