package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.TimeFormatter;

/**
 * AnimalType abstract animal type and handles behavior specific to animal of
 * each animal type (diet, cost, max breed..).
 */
public class AnimalType extends ObjectDefinition {

	private final String imageName2;
	private final boolean isBreedingEnabled;
	private final int harvestMoney2;
	private final CurrencyAmount breedCost;
	private final int maxBreed;
	private final CurrencyAmount bellCost;
	private final boolean isLocked;
	private final String typeName;
	private final boolean sellable;

	public AnimalType(CsvRow row) {
		this(row, false);
	}

	public AnimalType(CsvRow row, boolean sellable) {
		this(row.getString("name"), row.getInt("width"),
				row.getInt("height"), row.getString("image"), row
						.getString("imagesBaseName"), row
						.getInt("numberOfImages"), row.getInt("backStep"), row
						.getInt("amountOfMoneyForHarvesting"), row
						.getInt("minutesToGrow"), row
						.getInt("experienceFromHarvesting"), row
						.getInt("experienceFromBuying"), row
						.getString("thumbnailImage"), row.getInt("buyPrice"),
				row.getInt("unit"), row.getInt("requiredExperienceLevel"), row
						.getInt("breedingCost"), row.getInt("maxToBreed"),
				parseFeedingTime(row.getString("feedingTimes"), row
						.getInt("feedingTimesUnit")), row
						.getInt("expediteBreedCost"), row.getInt("maxToPurchase"),
				row.getInt("purchaseable"), row
						.getString("type"), sellable, row.getInt("sellPrice"));
	}

	public AnimalType(String name, int x, int y, String image, String imageUBaseName, int frames,
			int breed, int harvestCoin, int harvestExp, int harvestEXP2, int feedEXP,
			String image2, int cost, int currency, int reqLevel,
			int breedPrice, int maxBreeding, int harvestMoney2, int expediteCost,
			int animalTypeLimit, int isPriceBell, String type, boolean sellable, int sellAmount) {
		super(name, reqLevel, feedEXP, stripPngExtension(image2), new CurrencyAmount(cost, Currency
				.forUnit(currency)), y, x, harvestExp, harvestCoin, harvestEXP2,
				imageUBaseName, frames, animalTypeLimit, new CurrencyAmount(sellAmount, Currency
						.forUnit(currency)));
		this.imageName2 = resolveImageName(image);
		this.isBreedingEnabled = breed == 1;
		this.harvestMoney2 = harvestMoney2;
		this.breedCost = new CurrencyAmount(breedPrice, Currency.forUnit(currency));
		this.maxBreed = maxBreeding;
		this.bellCost = new CurrencyAmount(expediteCost, Currency.bells);
		this.isLocked = isPriceBell == 1;
		this.typeName = type;
		this.sellable = sellable;
	}
	
	private static String stripPngExtension(String s) {
		if (s.endsWith(".png")) {
			s = s.substring(0, s.length() - 4);
		}
		return s;
	}

	private String resolveImageName(String image) {
		if (image != null && image.indexOf('.') < 0) {
			image += ".png";
		} else if (image != null && image.endsWith(".pvr")) {
			image = image.substring(0, image.length() - 4) + ".png";
		}
		return image;
	}

	private static int parseFeedingTime(String feedingTimes, int unit) {
		int time = "".equals(feedingTimes) ? 1 : Integer.valueOf(feedingTimes);
		return time * 1000 * 60 * (int) Math.pow(60, unit);
	}

	/**
	 * @param candidate
	 *            The candidate mate
	 * @return true if combining the current object with candidate would be a
	 *         conflict.
	 */
	public boolean conflictsWith(AnimalType candidate) {
		return CrossbreedManager.getInstance().getConflicts(this)
				.contains(candidate);
	}

	public int countFor(GameGrid grid, PlayerProfile player) {
		Cage cage = grid.findPlacedObject(this);
		int animalCount = cage == null ? 0 : cage.getAnimalCount();
		return animalCount + player.getBreedingSlots().countOccupied(this)
				+ player.getInventory().countOccupied(this);
	}

	@Override
	public ItemType getCategory() {
		return ItemType.CAGE;
	}

	public String getResizedImagePath() {
		return "ResizedZooImages/" + imageName2;
	}

	@Override
	public GameObject createBuilding(GameGrid grid) {
		return new Cage(this, grid.findSpotForType(this));
	}

	public boolean isBelowLevel(PlayerProfile player) {
		return player.getLevel() < getRequiredLevel();
	}

	@Override
	public boolean isFlat() {
		return isBreedingEnabled;
	}

	/**
	 * Returns the amount of coins required to breed the combination of parent
	 * animals.
	 * 
	 * @return the breed cost amount
	 */
	public CurrencyAmount getBreedCost() {
		return breedCost;
	}

	/**
	 * Gets the maximum number of animals that can be breed for this AnimalType.
	 * 
	 * @return maximum number to breed.
	 */
	public int getMaxBreed() {
		return maxBreed;
	}

	/**
	 * Gets the level required to use this AnimalType.
	 * 
	 * @return user level at which this AnimalType becomes available.
	 */
	public int getRequiredLevel() {
		return getUnlockLevel();
	}

	/**
	 * Gets the feeding time in milliseconds.
	 * 
	 * @return feeding time in milliseconds.
	 */
	public int getHarvestMoney2() {
		return harvestMoney2;
	}

	/**
	 * Gets the feeding time in minutes.
	 * 
	 * @return feeding time in minutes
	 */
	public int getHarvestMinutes() {
		return getHarvestMoney2() / 1000 / 60;
	}
	
	public CurrencyAmount getBellCost() {
		return bellCost;
	}

	/**
	 * Returns the type name of the animal rather than the name.
	 * 
	 * @return the type name
	 */
	public String getTypeNameKey() {
		return typeName;
	}

	@Override
	public boolean isSellable() {
		return true;
	}
	
	@Override
	public String getAnimationDirectory() {
		return "ResizedZooImages/AnimalAnimations/" + getImageBaseName();
	}

	public boolean isLockedFlag() {
		return isLocked;
	}

	public boolean isLinked() {
		return CrossbreedManager.getInstance().isLinked(this);
	}
	
	public AnimalType[] getPairedTypes() {
		CrossbreedRecipe recipe = CrossbreedManager.getInstance().getRecipe(this);
		return recipe == null ? new AnimalType[] {} :
			new AnimalType[] { recipe.getFirstParent(), recipe.getSecondParent() };
	}

	/**
	 * @return the full time needed for an animal to be harvested.
	 */
	public String getFormattedName() {
		return TimeFormatter.formatMinutes(getMinutesToGrow());
	}
	
	public boolean isSellableFlag() {
		return sellable;
	}
	
	@Override
	public boolean isDestroyable() { return true; }
	
	@Override
	public String getTypeName() { return typeName; }

	@Override
	public String toString() {
		return getName();
	}
}
