/*
 * Tracks the runtime state of one achievement for a player: whether it is completed, when and on
 * which map it started, and its listeners. Rewards, requirements and progress come from the
 * Achievement definition, checked against the PlayerStats context. Completing and rewarding are
 * separate steps: complete() marks the goal, logs it to analytics and tells listeners, while the
 * caller must call applyRewards() itself. recordStart() stamps the start time and map and calls
 * onStarted on listeners.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The concrete goal class has the name of the goal, a badge, and the list of
 * objectives that contribute to the completion of the goal.
 */
public class Goal {
	private final Achievement definition;
	private List<GoalStateListener> listeners = new ArrayList<GoalStateListener>();
	private final PlayerStats context;
	private boolean completed;
	/** The time when the goal was started. */
	private long startTime;
	/**
	 * Stays -1 until recordStart() or setStartMapId() sets it.
	 */
	private int startMapId = -1;

	public Goal(Achievement definition, PlayerStats context) {
		this(definition, context, false);
	}

	public Goal(Achievement definition, PlayerStats context, boolean completed) {
		this.definition = definition;
		this.context = context;
		this.completed = completed;
	}

	/**
	 * Does NOT award the reward. The caller must do that through applyRewards().
	 */
	public void complete() {
		// The flag is set before listeners run, so any of them calling isComplete() sees true.
		completed = true;
		Analytics.getInstance().logAchievement(definition);
		notifyCompleted();
	}

	/**
	 * Returns a list of objectives.
	 * @return objective list
	 */
	public List<Objective> getSteps() {
		return definition.getRequirements();
	}

	public Goal getPrerequisite() {
		// The context resolves the definition's prerequisite into its Goal state, and null means
		// there is none.
		return context.getPrerequisiteGoal(this);
	}

	public boolean canStart() {
		// A completed goal can never start again, whatever its requirements.
		return !completed && definition.areRequirementsMet(context, this);
	}

	public Achievement getDefinition() {
		return definition;
	}

	public long getExpReward() {
		return definition.getExpReward();
	}

	public long getCoinReward() {
		return definition.getCoinReward();
	}

	public GameObjectDefinition getBadge() {
		return definition.getBadge();
	}

	public PurchasableDefinition getGivenObjectType() {
		return definition.getGivenObjectType();
	}

	public PurchasableDefinition getRemovedObjectType() {
		return definition.getRemovedObjectType();
	}

	public Boat getGivenBoat() {
		return definition.getGivenBoat();
	}

	public Boat getRemovedBoat() {
		return definition.getRemovedBoat();
	}

	public Boat getSailAwayBoat() {
		return definition.getSailAwayBoat();
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void recordStart() {
		startTime = WallClock.getTimeInMillis();
		startMapId = context.getMapId();
		notifyStarted();
	}

	public boolean isHidden() {
		return definition.isHidden();
	}

	public int getStartMapId() {
		return startMapId;
	}

	public void setStartMapId(int mapId) {
		startMapId = mapId;
	}

	/**
	 * Gets the description of this goal to allow it to be displayed on
	 * screen when this goal is being browsed by the user in the game.
	 * 
	 * @return the String description of this goal.
	 */
	public String getDescription() {
		return definition.getDescription();
	}

	public String getId() {
		return definition.getId();
	}

	public String getName() {
		return definition.getName();
	}

	public int getPriority() {
		return definition.getPriority();
	}

	/**
	 * @return the percent progress indicator for this goal
	 */
	public int getProgress() {
		return definition.getProgressPercent(context, this);
	}

	/**
	 * Checks if goal is eligible for watching, meaning it is available and its
	 * prereqs are met.
	 * 
	 * @return true if this goal is watchable.
	 */
	public boolean isActive() {
		// All three must hold; a completed goal is never active, even if its definition is still
		// available.
		return !completed && definition.isAvailable(context)
				&& arePrerequisitesMet();
	}

	private boolean arePrerequisitesMet() {
		// Fetches the prerequisite twice, and a missing prerequisite counts as met.
		return getPrerequisite() == null || getPrerequisite().isComplete();
	}

	public boolean isComplete() {
		return completed;
	}

	public void addListener(GoalStateListener l) {
		listeners.add(l);
	}

	private void notifyCompleted() {
		for (GoalStateListener l : listeners) {
			l.onCompleted(this);
		}
	}

	private void notifyStarted() {
		for (GoalStateListener l : listeners) {
			l.onStarted(this);
		}
	}

	/**
	 * Apply the reward of this goal to the given instances of Player and
	 * Zoo. Does NOT complete the goal and does NOT notify listeners.
	 */
	public void applyRewards(PlayerProfile player, GameGrid grid) {
		// Coins and experience are always added, even when the goal gives no object or boat.
		player.addCoins(getCoinReward());
		player.addExperience(getExpReward());

		if (getRemovedObjectType() != null) {
			// Every object of the removed type is taken off the grid before the given object is
			// built, so the new building can take a spot they used.
			for (GameObject victim : grid.getObjectsOfType(getRemovedObjectType())) {
				grid.removeObject(victim);
			}
		}

		if (getGivenObjectType() != null) {
			GameObject newObject = getGivenObjectType().createBuilding(grid);
			grid.addObject(newObject);
			// Saves the new object after it has been added to the grid.
			newObject.update();
		}

		// Both the removed boat and the sail-away boat are taken away before the given boat is
		// added, so a goal that swaps boats leaves the new one in place.
		if (getRemovedBoat() != null) {
			player.removeBoat(getRemovedBoat());
		}
		if (getSailAwayBoat() != null) {
			player.removeBoat(getSailAwayBoat());
		}
		if (getGivenBoat() != null) {
			player.addBoat(getGivenBoat());
		}
	}

	@Override
	public String toString() {
		return definition.toString();
	}
}
