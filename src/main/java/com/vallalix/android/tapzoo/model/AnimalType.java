/*
 * Holds the definition of one animal species, built from a CSV row: base item data goes to
 * GrowthDefinition, and the fields here hold breeding, feeding, pricing and image data. Prices use
 * the currency given by the row's unit column, except the expedite cost, which is always in bells.
 * Crossbreeding questions are passed to the CrossbreedManager singleton, and counting an owned
 * animal combines the placed cage with the player's breeding slots and inventory.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.TimeFormatter;

/**
 * AnimalType abstract animal type and handles behavior specific to animal of
 * each animal type (diet, cost, max breed..).
 */
public class AnimalType extends GrowthDefinition {

	private final String resizedImageName;
	private final boolean backStep;
	private final int feedingTimeMillis;
	private final CurrencyAmount breedCost;
	private final int maxBreed;
	private final CurrencyAmount bellCost;
	private final boolean purchasable;
	private final String typeName;
	private final boolean locked;

	public AnimalType(CsvRow row) {
		this(row, false);
	}

	public AnimalType(CsvRow row, boolean locked) {
		// Maps CSV columns to the full constructor. The flag columns are read as ints, and feeding
		// time is turned into milliseconds before it is passed.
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
						.getString("type"), locked, row.getInt("sellPrice"));
	}

	public AnimalType(String name, int width, int height, String image, String imagesBaseName, int numberOfImages,
			int backStep, int harvestMoney, int minutesToGrow, int harvestExperience, int experienceFromBuying,
			String thumbnailImage, int buyPrice, int unit, int requiredLevel,
			int breedingCost, int maxToBreed, int feedingTimeMillis, int expediteBreedCost,
			int maxToPurchase, int purchasable, String type, boolean locked, int sellPrice) {
		// The thumbnail name loses its ".png" suffix, and buy and sell prices share the row's unit
		// currency.
		super(name, requiredLevel, experienceFromBuying, stripPngExtension(thumbnailImage), new CurrencyAmount(buyPrice, Currency
				.forUnit(unit)), height, width, minutesToGrow, harvestMoney, harvestExperience,
				imagesBaseName, numberOfImages, maxToPurchase, new CurrencyAmount(sellPrice, Currency
						.forUnit(unit)));
		this.resizedImageName = resolveImageName(image);
		// Only the value 1 counts as true here and for purchasable; any other number gives false.
		this.backStep = backStep == 1;
		this.feedingTimeMillis = feedingTimeMillis;
		this.breedCost = new CurrencyAmount(breedingCost, Currency.forUnit(unit));
		this.maxBreed = maxToBreed;
		this.bellCost = new CurrencyAmount(expediteBreedCost, Currency.bells);
		this.purchasable = purchasable == 1;
		this.typeName = type;
		this.locked = locked;
	}
	
	/**
	 * For example, "lion.png" becomes "lion". Other names are returned unchanged, and a null
	 * argument would throw.
	 */
	private static String stripPngExtension(String s) {
		if (s.endsWith(".png")) {
			s = s.substring(0, s.length() - 4);
		}
		return s;
	}

	/**
	 * Makes sure the image ends in ".png": "lion" becomes "lion.png", "lion.pvr" becomes
	 * "lion.png", and "lion.jpg" or null are left as they are.
	 */
	private String resolveImageName(String image) {
		if (image != null && image.indexOf('.') < 0) {
			image += ".png";
		} else if (image != null && image.endsWith(".pvr")) {
			image = image.substring(0, image.length() - 4) + ".png";
		}
		return image;
	}

	private static int parseFeedingTime(String feedingTimes, int unit) {
		// An empty string means a count of 1, and any other text must parse as an integer or
		// Integer.valueOf throws.
		int time = "".equals(feedingTimes) ? 1 : Integer.valueOf(feedingTimes);
		// The unit is a power of 60 applied to minutes: "3" with unit 1 gives 3 * 60000 * 60 =
		// 10,800,000 ms, which is three hours, and with unit 0 it gives 180,000 ms.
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

	/**
	 * Counts every animal of this type the player owns: animals in the placed cage (0 if none is
	 * placed), plus occupied breeding slots, plus inventory entries.
	 */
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
		return "ResizedZooImages/" + resizedImageName;
	}

	@Override
	public GameObject createBuilding(GameGrid grid) {
		return new Cage(this, grid.findSpotForType(this));
	}

	public boolean isBelowLevel(PlayerProfile player) {
		return player.getLevel() < getRequiredLevel();
	}

	@Override
	public boolean hasBackStep() {
		return backStep;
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
	public int getFeedingTimeMillis() {
		return feedingTimeMillis;
	}

	/**
	 * Gets the feeding time in minutes.
	 * 
	 * @return feeding time in minutes
	 */
	public int getFeedingTimeMinutes() {
		// Integer division drops any part of a minute: 10,800,000 ms gives 180.
		return getFeedingTimeMillis() / 1000 / 60;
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

	public boolean isPurchasable() {
		return purchasable;
	}

	public boolean isLinked() {
		return CrossbreedManager.getInstance().isLinked(this);
	}
	
	public AnimalType[] getPairedTypes() {
		CrossbreedRecipe recipe = CrossbreedManager.getInstance().getRecipe(this);
		// Gives an empty array when the type has no crossbreed recipe, otherwise its two parents
		// in recipe order.
		return recipe == null ? new AnimalType[] {} :
			new AnimalType[] { recipe.getFirstParent(), recipe.getSecondParent() };
	}

	/**
	 * @return the full time needed for an animal to be harvested.
	 */
	public String getFormattedGrowTime() {
		return TimeFormatter.formatMinutes(getMinutesToGrow());
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	@Override
	public boolean isCage() { return true; }
	
	@Override
	public String getTypeName() { return typeName; }

	@Override
	public String toString() {
		return getName();
	}
}
