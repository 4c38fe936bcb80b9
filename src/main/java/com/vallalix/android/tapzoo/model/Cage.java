/*
 * Represents a placed animal enclosure: a timed object whose reward harvests once for each animal
 * in it. It tracks the animal count, which scales the sell price and the harvest, and a busy flag
 * that is set only while pulseNotify() tells observers. Breeding checks compare the count, plus
 * the player's occupied breeding slots, with limits taken from its AnimalType. Saving goes through
 * the default database helper in update().
 */
package com.vallalix.android.tapzoo.model;

import android.content.Context;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.FireworkRewardNode;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;

public class Cage extends TimedObject {

	private int animalCount;
	private boolean busy;

	/**
	 * Constructs an Cage.
	 * 
	 * @param animalType
	 *            - the AnimalType of the cage
	 * @param centerPoint
	 */
	public Cage(AnimalType animalType, GridPoint centerPoint) {
		// A new cage starts with one animal, and the next constructor sets the harvest timer to
		// the current wall-clock time.
		this(animalType, centerPoint, 1);
	}

	/**
	 * Constructs an Cage.
	 * 
	 * @param animalType
	 *            - the AnimalType of the cage.
	 * @param centerPoint
	 *            - the location of the cage on the zoo
	 * @param animalCount
	 *            - number of animal in the cage
	 */
	public Cage(AnimalType animalType, GridPoint centerPoint, int animalCount) {
		this(animalType, centerPoint, animalCount, WallClock
				.getTimeInMillis());
	}

	/**
	 * Constructs an Cage.
	 * 
	 * @param animalType
	 *            - the AnimalType of the cage.
	 * @param centerPoint
	 *            - the location of the cage on the zoo
	 * @param animalCount
	 *            - number of animals in the cage
	 * @param startHarvestTime
	 *            - the start time to harvest the cage
	 */
	public Cage(AnimalType animalType, GridPoint centerPoint, int animalCount,
			long startHarvestTime) {
		super(animalType, centerPoint, startHarvestTime);
		this.animalCount = animalCount;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPlaced(Context ctx, GameGrid grid) {
		DelayedNotificationAlarm.scheduleHarvestAlarm(ctx, grid);
	}

	/**
	 * Checks if there is enough space for another animal.
	 * 
	 * @return true if there is space for another animal.
	 */
	public boolean canBreed(PlayerProfile player) {
		final int penCount = player.getBreedingSlots().countOccupied(
				getAnimalType());
		// Needs at least two animals, and the cage count plus pens must stay below maxBreed. With
		// maxBreed 6 and 2 pens, a count of 3 gives 5 < 6, true; a count of 4 gives 6, false.
		return player.getLevel() >= getAnimalType().getRequiredLevel()
				&& (animalCount >= 2 && penCount + animalCount < getAnimalType()
						.getMaxBreed());
	}

	/**
	 * Harvests an animal to the PlayersProfile.
	 */
	@Override
	public void applyReward(PlayerProfile player) {
		harvest(player, getAnimalCount());
	}

	@Override
	public boolean canUse(GameGrid grid) {
		// Usable only while no cage of this animal type is placed on the grid.
		return grid.findPlacedObject(getAnimalType()) == null;
	}

	/**
	 * Get animal type.
	 */
	public AnimalType getAnimalType() {
		return (AnimalType) getDefinitionObject();
	}

	/**
	 * Get image path of the cage.
	 */
	public String getImagePath() {
		return getAnimalType().getResizedImagePath();
	}

	@Override
	public CurrencyAmount getSellPrice() {
		return getAnimalType().getSellPrice().times(getAnimalCount());
	}
	
	/**
	 * Get the animal count of the cage.
	 * 
	 * @return count of the animals in the cage.
	 */
	public int getAnimalCount() {
		return animalCount;
	}

	/**
	 * Adds 1 to animal count and notifies any observers of the change.
	 */
	public void addAnimal() {
		this.animalCount++;
		// Observers are told after the count has changed, so they read the new value.
		notifyObservers();
	}

	/**
	 * Pulses the busy state of cage between busy and non-busy to allow observer
	 * to make some changes (i.e. in the UI)
	 */
	public void pulseNotify() {
		// Observers called during notifyObservers() see isBusy() true; as soon as the call returns
		// it is false again.
		busy = true;
		notifyObservers();
		busy = false;
	}

	@Override
	public boolean isBusy() {
		return busy;
	}

	/**
	 * Checks if the last harvest time differs from the unset marker value.
	 * 
	 * @return true if the cage has a harvest time.
	 */
	public boolean hasHarvestTime() {
		// Compares the start time with a fixed marker value; any other start time counts as set.
		return startTime != 9223372034707292160L;
	}

	/**
	 * Checks if the animal count lies within the breedable range.
	 * 
	 * @return true if the cage can still be bred.
	 */
	public boolean isBreedable() {
		// True for counts from maxToPurchase up to maxBreed - 1: with 2 and 6, counts 2 to 5
		// qualify.
		return (animalCount >= getAnimalType().getMaxToPurchase()
				&& animalCount < getAnimalType().getMaxBreed());
	}

	@Override
	public AgentSprite createNode() {
		return new FireworkRewardNode(this);
	}

	@Override
	public boolean isTimed() {
		return true;
	}

	@Override
	public boolean blocksAvatars() {
		return true;
	}

	/**
	 * Updates the database record of the cage.
	 */
	@Override
	public void update() {
		TapZooDatabaseHelper.getDefaultInstance().updateBuilding(this);
	}

	/**
	 * Checks if two cage represent the same animal enclosure type.
	 * 
	 * @param other
	 *            the cage to compare with
	 * @return true if the cage represent the same animal enclosure type.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Cage)) {
			return false;
		}
		final Cage that = (Cage) other;
		// Two cages are equal when their animal types have the same name, whatever their location
		// or count.
		return (getAnimalType().getName().equals(that.getAnimalType()
				.getName()));
	}

	@Override
	public int getUnitCount() {
		return animalCount;
	}

	@Override
	public int hashCode() {
		return getAnimalType() != null ? getAnimalType().hashCode() : 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return "Cage{" + "animalType=" + getAnimalType() + ", gameGridPoint="
				+ location + ", lastHarvestTime=" + startTime
				+ ", getAnimalCount=" + animalCount + '}';
	}
}
