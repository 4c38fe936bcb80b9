/*
 * Drives a tutorial text bubble whose step is chosen by the player's next milestone index. Game
 * callbacks for harvest, inspection, selection, placement, breeding, returning home and OK clicks
 * each complete a milestone through advanceTutorial. onStateChanged redraws the bubble for the
 * current step, or hides it at level 3 or above or once every milestone is complete. The
 * constructor needs the game grid and HUD to exist already. start registers the controller as an
 * observer of the player profile, and stop unregisters it.
 */
package com.vallalix.android.tapzoo.gameplay;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.crossbreeding.TutorialLayer;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.StateObserver;
import com.vallalix.android.tapzoo.model.TimedObject;

/**
 * Shows the tutorial steps and records tutorial milestones.
 */
public class TutorialController implements StateObserver {
	private ZooActivity activity;

	public TutorialController(ZooActivity activity) {
		this.activity = activity;

		// Removing a Reindeer cage rolls back the placed and selected milestones.
		activity.getGameGrid().addListener(new ReindeerObserver(this));

		// Deferred until the HUD is shown; the task then calls onSelectAfterPlace.
		activity.getHud().runWhenShown(new TutorialSelectTask(this, activity));
	}

	private void advanceTutorial(GameEvent event) {
		getPlayerData().completeMilestone(event);
		// Runs after every milestone, so the pen adjustment happens as soon as harvesting becomes
		// the next step.
		resetHarvestedReindeer();
	}

	private void showWelcome() {
		getBubble().setText("Welcome to Tap Zoo! Build\n" +
				"your zoo by getting animals and\n" +
				"decorations and collecting\n" +
				"money from them.");

		final TutorialLayer bubble = getBubble();
		bubble.showOkButton();
		// The OK action hides the button and then records an OK click, as the first or the second
		// depending on what is already complete.
		bubble.setOkAction(new TutorialOkTask(this, bubble));
	}

	private void showBuyReindeer() {
		getBubble().setText("Buy a Reindeer by tapping the\n" +
				"menu button in the lower-right\n" +
				"corner and selecting Animals.");
	}

	private TutorialLayer getBubble() {
		return activity.getZooView().getTutorialLayer();
	}

	private void showPlaceReindeer() {
		getBubble().setText("Place the Reindeer on the map by\n" +
				"dragging your finger on the\n" +
				"map. Double-tap when you\n" +
				"have it in the right position.");
	}

	private void showBuyAnother() {
		getBubble().setText("Buy another Reindeer to put in\n" +
				"the same pen.");
	}

	private void showNursery() {
		getBubble().setText("Now that you have two\n" +
				"Reindeers, you can breed more\n" +
				"from the Nursery, in the main\n" +
				"menu. Tap the button in the\n" +
				"lower-right, and select Nursery.");
	}

	private void showNeighbor() {
		getBubble().setText("Visit your neighbor by selecting\n" +
				"Neighbor from the menu.");
	}

	private void showNeighborVisit() {
		getBubble().setText("Look around your neighbor's\n" +
				"zoo by dragging the map with\n" +
				"your finger. Tap the button in\n" +
				"the lower-right when you are\n" +
				"done.");
	}

	private void showRevenueCoin() {
		getBubble().setText("Tap on a gold coin over an\n" +
				"animal to collect Zoo Revenue\n" +
				"from it.");
	}

	private void showRevenueTime() {
		getBubble().setText("Tap on an animal to see how\n" +
				"much time is left until you can\n" +
				"collect revenue from it.");
	}

	private void showVisitors() {
		getBubble().setText("More visitors will come to your\n" +
				"zoo if you have more animals,\n" +
				"and your animals make money\n" +
				"over time.");

		final TutorialLayer bubble = getBubble();
		bubble.showOkButton();
		// Same behaviour as the welcome step's action: hide the button, then onOkClicked.
		bubble.setOkAction(new TutorialOkNextTask(this, bubble));
	}

	/**
	 * Shows the current tutorial step below level 3 until all milestones are
	 * complete, otherwise hides the bubble.
	 */
	@Override
	public void onStateChanged() {
		// Without a tutorial layer there is nothing to show or hide.
		if (getBubble() != null) {
			// A level-2 player with milestones left sees the bubble; at level 3 it is hidden even
			// if milestones remain.
			if (getPlayerData().getLevel() < 3
					&& !getPlayerData().allMilestonesComplete()) {
				showBubble();
				showStep();
			} else {
				hideBubble();
			}
		}
	}

	/**
	 * Advances the tutorial when a Reindeer pen is harvested.
	 * 
	 * @param item
	 *            The item for which harvest was requested.
	 */
	public void onItemHarvested(TimedObject item) {
		// Any item whose isCage is true must be a Cage here, or the cast throws ClassCastException.
		if (item.isCage() &&
				((Cage) item).getAnimalType().equals(AnimalTypeRegistry.getInstance().getType("Reindeer"))) {
			advanceTutorial(GameEvent.GORILLA_WAS_HARVESTED);
		}
	}

	/**
	 * Same Reindeer cage check as onItemHarvested, but it records the harvest-time inspection.
	 */
	public void onItemInspected(TimedObject item) {
		if (item.isCage() &&
				((Cage) item).getAnimalType().equals(AnimalTypeRegistry.getInstance().getType("Reindeer"))) {
			advanceTutorial(GameEvent.GORILLA_HARVEST_TIME_INSPECTED);
		}
	}

	public void clearEvent(GameEvent event) {
		getPlayerData().clearMilestone(event);
	}

	protected void showStep() {
		// Indexes 1 to 10 pick the step text; any other value leaves the bubble's text unchanged
		// while it stays visible.
		switch (getPlayerData().getNextMilestoneIndex()) {
		case 1:
			showWelcome();
			break;
		case 2:
			showBuyReindeer();
			break;
		case 3:
			showPlaceReindeer();
			break;
		case 4:
			showBuyAnother();
			break;
		case 5:
			showNursery();
			break;
		case 6:
			showNeighbor();
			break;
		case 7:
			showNeighborVisit();
			break;
		case 8:
			showRevenueCoin();
			break;
		case 9:
			showRevenueTime();
			break;
		case 10:
			showVisitors();
			break;
		default:
			break;
		}
	}

	protected void hideBubble() {
		getBubble().setVisible(false);
	}

	protected void showBubble() {
		getBubble().setVisible(true);
	}

	protected PlayerProfile getPlayerData() {
		return activity.getZooController().getPlayer();
	}

	public void onOkClicked() {
		// One handler serves both OK steps: the first click records TUTORIAL_OK_BUTTON_CLICKED,
		// and any later one records the twice event.
		if (getPlayerData()
				.isMilestoneComplete(GameEvent.TUTORIAL_OK_BUTTON_CLICKED)) {
			advanceTutorial(GameEvent.TUTORIAL_OK_BUTTON_CLICKED_TWICE);
		} else {
			advanceTutorial(GameEvent.TUTORIAL_OK_BUTTON_CLICKED);
		}
	}

	public void onGorillaSelected() {
		// Same two-stage pattern: the first selection completes GORILLA_WAS_SELECTED, and a later
		// one completes the twice event.
		if (getPlayerData().isMilestoneComplete(GameEvent.GORILLA_WAS_SELECTED)) {
			advanceTutorial(GameEvent.GORILLA_WAS_SELECTED_TWICE);
		} else {
			advanceTutorial(GameEvent.GORILLA_WAS_SELECTED);
		}
	}

	public void onGorillaPlaced() {
		advanceTutorial(GameEvent.GORILLA_WAS_PLACED);
	}

	public void clearPlacedEvents() {
		clearEvent(GameEvent.GORILLA_WAS_PLACED);
		clearEvent(GameEvent.GORILLA_WAS_SELECTED);
	}

	public void onGorillaBred() {
		advanceTutorial(GameEvent.GORILLA_WAS_BRED);
	}

	public void onReturnedHome() {
		advanceTutorial(GameEvent.RETURNED_HOME);
	}

	protected void resetHarvestedReindeer() {
		// Checked after every advanceTutorial, so a Reindeer pen that has a harvest time gets
		// start time 0 once harvesting is next.
		if (getPlayerData().getNextMilestone() == GameEvent.GORILLA_WAS_HARVESTED) {
			AnimalType reindeer = AnimalTypeRegistry.getInstance().getType(
					"Reindeer");
			Cage pen = activity.getGameGrid().findCage(reindeer);
			if (pen != null && pen.hasHarvestTime()) {
				pen.setStartTime(0L);
			}
		}
	}

	public void onSelectAfterPlace() {
		// Undoes a selection only while placement is still the next milestone; it is reached from
		// the task run when the HUD is shown.
		if (getPlayerData().getNextMilestone() == GameEvent.GORILLA_WAS_PLACED) {
			clearEvent(GameEvent.GORILLA_WAS_SELECTED);
		}
	}

	public void start() {
		PlayerProfile playerData = getPlayerData();
		playerData.addObserver(this);
		// A player whose next milestone is returning home completes it as soon as start runs.
		if (playerData.getNextMilestone() == GameEvent.RETURNED_HOME) {
			onReturnedHome();
		}

		// Draws the bubble for the current state right away, without waiting for the first profile
		// change.
		onStateChanged();
	}

	public void stop() {
		getPlayerData().removeObserver(this);
	}
}
