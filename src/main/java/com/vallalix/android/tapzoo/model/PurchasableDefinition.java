/*
 * Base for definitions the player can buy. It stores the unlock level, experience reward,
 * thumbnail name, purchase cap and both prices, and derives the image paths and the price shown
 * from them. The sellable flag gates getSellPrice, and the player's level gates isLockedFor.
 */
package com.vallalix.android.tapzoo.model;

public abstract class PurchasableDefinition extends GameObjectDefinition {
  private final int unlockLevel;
  private final int xpReward;
  private final String imageName;
  private final int maxToPurchase;
  private final CurrencyAmount buyPrice;
  private final CurrencyAmount sellPrice;
  /**
   * Set only by the constructor in this code; for GrowthDefinition it is always false.
   */
  private boolean sellable;

  /**
   * Trims the name, then turns every ".pvr" into ".png" or appends ".png" if the name has no
   * extension. "Lion.pvr " becomes "Lion.png" and "Lion" becomes "Lion.png".
   */
  public static String toPngName(String imageName) {
    // A null name throws NullPointerException at trim.
    String trimmed = imageName.trim();
    if (trimmed.endsWith(".pvr")) {
      // String.replace changes every occurrence, so "a.pvr.pvr" becomes "a.png.png". The checks
      // are case-sensitive, so "Lion.PNG" becomes "Lion.PNG.png".
      return trimmed.replace(".pvr", ".png");
    } else if (!trimmed.endsWith(".png")) {
      return trimmed + ".png";
    } else {
      return trimmed;
    }
  }

  public String getThumbnailDirectory() {
    return "ResizedZooImages/AnimalThumbnails/";
  }

  public PurchasableDefinition(String name, int unlockLevel, int xpReward, String imageName, CurrencyAmount buyPrice, int height, int width, int maxToPurchase, CurrencyAmount sellPrice, boolean sellable) {
    // Passes width then height, matching GameObjectDefinition's footprint order even though this
    // constructor lists height first.
    super(name, width, height);
    this.unlockLevel = unlockLevel;
    this.xpReward = xpReward;
    this.imageName = imageName;
    this.maxToPurchase = maxToPurchase;
    this.buyPrice = buyPrice;
    this.sellPrice = sellPrice;
    this.sellable = sellable;
  }

  @Override
  public CurrencyAmount getSellPrice() {
    // Zero unless isSellable; otherwise this is the sell price. The buy price is returned by
    // getBuyPrice instead.
    return !isSellable() ? CurrencyAmount.ZERO : sellPrice;
  }

  public GameObject createBuilding(GameGrid grid) {
    throw new RuntimeException("Implement me");
  }

  @Override
  public boolean isSellable() {
    return sellable;
  }

  /**
   * Locked while the player's level is below unlockLevel: level 4 against an unlockLevel of 5 is
   * locked.
   */
  public boolean isLockedFor(PlayerProfile profile) {
    // A level equal to unlockLevel counts as unlocked.
    return profile.getLevel() < unlockLevel;
  }

  public String getImagePath() {
    // An image name of "Lion.pvr" gives "ResizedZooImages/AnimalThumbnails/Lion.png".
    return getThumbnailDirectory() + getImageName();
  }

  public boolean isPlaceable() {
    return false;
  }

  @Override
  public CurrencyAmount getBuyPrice() {
    return buyPrice;
  }

  public int getXpReward() {
    return xpReward;
  }

  public String getImageName() {
    // Converted on each call; the stored name keeps the table's original spelling.
    return toPngName(imageName);
  }

  /**
   * Amount and currency both come from getBuyPrice, so a subclass that overrides it changes these
   * as well.
   */
  public long getPriceAmount() {
    return getBuyPrice().getAmount();
  }

  public Currency getPriceCurrency() {
    return getBuyPrice().getCurrency();
  }

  public int getUnlockLevel() {
    return unlockLevel;
  }

  public int getMaxToPurchase() {
    return maxToPurchase;
  }

  public String getPawprintIconPath() {
    return "UIElements/pawprint_Icon_new.png";
  }

}
