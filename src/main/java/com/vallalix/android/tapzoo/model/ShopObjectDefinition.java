/*
 * Shop item definition built from one row of the game object types table. To the growth data it
 * adds the object kind, sellability, a normalized image file name and an avatar name. The row
 * constructor maps named columns onto the full constructor. The kind then decides the category,
 * the type name, the icon and image directories, and which concrete object createBuilding makes.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;

/**
 * An object definition as it's described by a row of the game object types table.
 */
public class ShopObjectDefinition extends GrowthDefinition {

    private final ObjectKind kind;
    private final boolean sellable;
    private final String imagePath;
    private final String avatarName;

    public ShopObjectDefinition(CsvRow row) {
        // Integer.MAX_VALUE is given as the fallback for minutesToGrow. Buy and sell prices both
        // read the same unit column, and only an isSellable value of exactly 1 makes the item
        // sellable.
        this(
                row.getString("name"),
                ObjectKind.typeOf(row.getString("type"), row.getString("name")),
                row.getInt("requiredExperienceLevel"),
                row.getInt("experienceFromBuying"),
                row.getString("thumbnailImage"),
                new CurrencyAmount(row.getInt("buyPrice"), Currency.forUnit(row.getInt("unit"))),
                row.getInt("height"),
                row.getInt("width"),
                row.getString("image"),
                row.getString("avatar"),
                row.getInt("minutesToGrow", Integer.MAX_VALUE),
                row.getInt("amountOfMoneyForHarvesting"),
                row.getInt("experienceFromHarvesting"),
                row.getString("imagesBaseName"),
                row.getInt("numberOfImages"),
                row.getInt("maxToPurchase"),
                new CurrencyAmount(row.getInt("sellPrice"), Currency.forUnit(row.getInt("unit"))),
                row.getInt("isSellable") == 1);
    }

    public ShopObjectDefinition(String name, ObjectKind kind, int requiredExperienceLevel,
            int experienceFromBuying, String thumbnailImagePath, CurrencyAmount buyPrice,
            int height, int width, String imagePath, String avatarName, int minutesToGrow,
            int amountOfMoneyForHarvesting, int experienceFromHarvesting, String imageBaseName,
            int numberOfImages, int maxToPurchase, CurrencyAmount sellPrice, boolean sellable) {
        super(name,
                requiredExperienceLevel,
                experienceFromBuying,
                thumbnailImagePath,
                buyPrice,
                height,
                width,
                minutesToGrow,
                amountOfMoneyForHarvesting,
                experienceFromHarvesting, imageBaseName, numberOfImages, maxToPurchase, sellPrice);
        this.kind = kind;
        this.sellable = sellable;

        // "tree.pvr" becomes "tree.png", "tree.png" stays, and a bare "tree" gets ".png" appended.
        // The replace step changes every ".pvr" in the string.
        String png = imagePath.replace(".pvr", ".png");
        this.imagePath = png.endsWith(".png") ? png : png + ".png";
        this.avatarName = avatarName;
    }

    @Override
    public ItemType getCategory() {
        return kind.getCategory();
    }

    public String getIconPath() {
        // Joins the kind's icon directory with the normalized image name stored in this class.
        return getKind().getIconDirectory() + imagePath;
    }

    @Override
    public GameObject createBuilding(GameGrid grid) {
        // The grid picks the spot for this definition; the kind builds the object there.
        return kind.createObject(this, grid.findSpotForType(this));
    }

    @Override
    public boolean hasBackStep() {
        return false;
    }

    @Override
    public boolean isSellable() {
        return sellable;
    }

    @Override
    public String getAnimationDirectory() {
        // A fixed animation root plus the image base name.
        return "ResizedZooImages/TreeAnimations/" + getImageBaseName();
    }

    public AvatarType getAvatar() {
        // Resolved from the stored name on each call.
        return AvatarType.forName(avatarName);
    }

    @Override
    public String getTypeName() {
        // The kind's enum constant name serves as the type name.
        return getKind().name();
    }

    @Override
    public String getImagePath() {
        // Uses getImageName from the parent class, not the normalized imagePath that getIconPath
        // uses.
        return getKind().getImageDirectory() + getImageName();
    }

    public ObjectKind getKind() {
        return kind;
    }

}
