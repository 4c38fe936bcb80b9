/*
 * Builds a non-interactive object definition from one CSV row and turns it into a placed object.
 * The type column is parsed once into an ObjectKind. That kind then supplies the category and the
 * icon directory, and in createBuilding it supplies the concrete grid object at the spot the grid
 * picks.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;

/**
 * A decor, sidewalk, gate, wall or river definition from a row of the non-interactive object
 * types table.
 */
public class GameObjectType extends PurchasableDefinition {
    private final String typeName;
    private final ObjectKind kind;
    private final String image;

    /**
     * The "unit" column sets the currency of both prices; locked types stay hidden until their
     * badge is earned.
     */
    public GameObjectType(CsvRow row, boolean locked) {
        // The locked argument is passed on as the sellable flag. That one flag therefore decides
        // isLocked, isSellable, and whether getSellPrice returns the table price or zero.
        super(row.getString("name"),
                row.getInt("requiredExperienceLevel"),
                row.getInt("experienceFromBuying"),
                row.getString("thumbnailImage"),
                new CurrencyAmount(row.getInt("buyPrice"), Currency.forUnit(row.getInt("unit"))),
                row.getInt("height"),
                row.getInt("width"),
                row.getInt("maxToPurchase"),
                new CurrencyAmount(row.getInt("sellPrice"), Currency.forUnit(row.getInt("unit"))),
                locked);
        this.typeName = row.getString("type");
        // An unknown type column throws IllegalArgumentException here, so a bad row stops the
        // definition from being built.
        this.kind = ObjectKind.typeOf(typeName, getName());
        this.image = row.getString("image");
    }

    @Override
    public ItemType getCategory() {
        return kind.getCategory();
    }

    public ObjectKind getKind() {
        return kind;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    /**
     * Types from the locked table stay hidden until their badge is earned.
     */
    public boolean isLocked() {
        return isSellable();
    }

    @Override
    public boolean isSidewalk() {
        return kind == ObjectKind.SIDEWALK;
    }

    /**
     * The image the placed object is drawn with.
     */
    public String getDisplayName() {
        // An image column of "Bench.pvr" gives "ResizedZooImages/Bench.png".
        return kind.getIconDirectory() + toPngName(image);
    }

    @Override
    public GameObject createBuilding(GameGrid grid) {
        return kind.createObject(this, grid.findSpotForType(this));
    }
}
