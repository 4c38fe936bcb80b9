package com.vallalix.android.tapzoo.model;

public abstract class AnimalDefinition extends GameObjectBase {
  private final int unlockLevel;
  private final int xpReward;
  private final String imageName;
  private final int sortOrder;
  private final CurrencyAmount price;
  private final CurrencyAmount unlockPrice;
  private boolean unlocked;

  /**
   * Trims the name, then turns every ".pvr" into ".png" or appends ".png" if the name has no
   * extension. "Lion.pvr " becomes "Lion.png" and "Lion" becomes "Lion.png".
   */
  public static String toPngName(String imageName) {
    String trimmed = imageName.trim();
    if (trimmed.endsWith(".pvr")) {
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

  public AnimalDefinition(String name, int unlockLevel, int xpReward, String imageName, CurrencyAmount price, int height, int width, int sortOrder, CurrencyAmount unlockPrice, boolean initiallyLocked) {
    super(name, width, height);
    this.unlockLevel = unlockLevel;
    this.xpReward = xpReward;
    this.imageName = imageName;
    this.sortOrder = sortOrder;
    this.price = price;
    this.unlockPrice = unlockPrice;
    this.unlocked = initiallyLocked;
  }

  @Override
  public CurrencyAmount getPrice() {
    // Zero unless isSellable; otherwise this is the unlock price. The price field is returned by
    // getSellPrice instead.
    return !isSellable() ? CurrencyAmount.ZERO : unlockPrice;
  }

  public GameObject createBuilding(GameGrid grid) {
    throw new RuntimeException("Implement me");
  }

  @Override
  public boolean isSellable() {
    return unlocked;
  }

  /**
   * Locked while the player's level is below unlockLevel: level 4 against an unlockLevel of 5 is
   * locked.
   */
  public boolean isLockedFor(PlayerProfile profile) {
    return profile.getLevel() < unlockLevel;
  }

  public String getImagePath() {
    return getThumbnailDirectory() + getImageName();
  }

  public boolean isPlaceable() {
    return false;
  }

  @Override
  public CurrencyAmount getSellPrice() {
    return price;
  }

  public int getXpReward() {
    return xpReward;
  }

  public String getImageName() {
    return toPngName(imageName);
  }

  /**
   * Amount and currency both come from getSellPrice, so a subclass that overrides it changes these
   * as well.
   */
  public long getPriceAmount() {
    return getSellPrice().getAmount();
  }

  public Currency getPriceCurrency() {
    return getSellPrice().getCurrency();
  }

  public int getUnlockLevel() {
    return unlockLevel;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public String getPawprintIconPath() {
    return "UIElements/pawprint_Icon_new.png";
  }

}
