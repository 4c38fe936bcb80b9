package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridListenerAdapter;
import com.vallalix.android.tapzoo.model.MapLayout;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.TimedTask;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.xmas2011.R;

/**
 * Full-screen dialog to start, watch or expedite the next land upgrade. The grid's end time
 * decides which view is shown.
 */
public class LandUpgradeDialog extends Dialog {
	/** The parent activity. */
	Activity activity;
	/** The player state for this application's user. */
	PlayerProfile player;
	/** The state of the zoo itself, which may be under construction. */
	GameGrid zooState;
	/** A runnable to perform after the land upgrade is finished. */
	private Runnable successAction;
	/** (Optional) A runnable to perform after the dialog closes. */
	private Runnable finishAction;
	/** The IAP engine that may be used to purchase stars or coins. */
	private StoreHandler storeHandler;
	/** A listener that's notified as soon as a land upgrade is finished. */
	private GridListenerAdapter listener;
	/** The countdown task on the wall clock while the dialog shows an upgrade. */
	private TimedTask countdownTask;

	public LandUpgradeDialog(Activity activity, PlayerProfile player,
			GameGrid zooState, Runnable successAction,
			Runnable finishAction,
			StoreHandler storeHandler) {
		super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.player = player;
		this.zooState = zooState;
		this.successAction = successAction;
		this.finishAction = finishAction;
		this.storeHandler = storeHandler;
		listener = new UpgradeFinishListener(this);
	}

	/**
	 * Update the values in the dialog to match the current upgrade state.
	 *
	 * @param upgrade
	 *            the upgrade being constructed
	 * @param timerText
	 *            the text view that displays how long is left
	 * @param expediteText
	 *            the text view displays the cost of expediting
	 */
	final void updateTimer(final MapLayout upgrade, final TextView timerText,
						   final TextView expediteText) {
		final long now = WallClock.getTimeInMillis();
		// Whole seconds left, truncated. For example, 90,500 ms left gives 90. The value is
		// negative once the end time has passed.
		final long seconds = (zooState.getEndTime() - now) / 1000;
		timerText.setText("Land upgrade coming in " +
				TimeFormatter.formatClock(seconds));
		expediteText.setText("Upgrade instantly for " +
				getExpediteCost(upgrade) + ".");
	}

	/** @return the cost (in coins or stars) to finish the upgrade now */
	final CurrencyAmount getExpediteCost(final MapLayout upgrade) {
		// Scales the full expedite cost by the time remaining over the total build time. For
		// example, 30 of 60 minutes left gives half the cost.
		return upgrade.getExpediteCost().scaleByRatio(zooState.getTimeRemaining(),
				upgrade.getBuildTimeMillis());
	}

	/** Show the user a nag screen and offer to buy more stars for him. */
	final void showInsufficientFunds(final CurrencyAmount cost) {
		final Currency currency = cost.getCurrency();
		// Opens the general purchase prompt naming the missing currency. The upgrade is not
		// started.
		new PurchasePrompt(activity,
			"You don't have enough " + currency + " to expand your zoo. " +
			"Would you like to get more " + currency + "?", player,
			storeHandler).open();
	}

	/** @return the current land upgrade, which is now in progress */
	final MapLayout startUpgrade() {
		// Always targets the map after the current one. The in-progress view replaces the upgrade
		// button.
		final MapLayout upgrade = new MapLayout(getNextMapId());
		findViewById(R.id.land_upgrade_button).setVisibility(View.GONE);
		findViewById(R.id.land_upgrade_in_progress).setVisibility(View.VISIBLE);
		findViewById(R.id.land_expedite_button).setOnClickListener(
				new ExpediteClickListener(this, upgrade));

		final TextView timerText = (TextView)
				findViewById(R.id.land_upgrade_timer);
		final TextView expediteText = (TextView)
				findViewById(R.id.land_expedite_text);
		updateTimer(upgrade, timerText, expediteText);

		final TimedTask task = new UpgradeCountdownTask(this,
				upgrade, timerText, expediteText);
		// Replaces the task of an earlier call; dismiss removes it.
		WallClock.getInstance().removeTask(countdownTask);
		countdownTask = task;
		WallClock.getInstance().addTask(task);
		return upgrade;
	}

	/**
	 * Change the dialog back to show that the upgrade is done, and close.
	 */
	final void finishUpgrade() {
		// Restores the buy view, then dismisses, which also removes the grid listener.
		findViewById(R.id.land_upgrade_button).setVisibility(View.VISIBLE);
		findViewById(R.id.land_upgrade_in_progress).setVisibility(View.GONE);
		dismiss();
		// successAction must not be null. finishAction is optional.
		successAction.run();
		if (finishAction != null) {
			finishAction.run();
		}
	}

	private int getNextMapId() {
		// The next upgrade is the current map id plus one, e.g. map 3 leads to map 4.
		return zooState.getLevel().getMapId() + 1;
	}

	// ******************
	// Inherited methods
	// ******************

	/** Called when the dialog is closed. */
	@Override
	public void dismiss() {
		// Detaching here keeps the upgrade-finished listener and the countdown from calling into a
		// closed dialog.
		zooState.removeListener(listener);
		WallClock.getInstance().removeTask(countdownTask);
		super.dismiss();
	}

	/** Called when the dialog is created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land_dialog);
		findViewById(R.id.land_back_button).setOnClickListener(
				new DialogBackClickListener(this));
		zooState.addListener(listener);
	}

	/** Called when the dialog is starting. */
	@Override
	protected void onStart() {
		super.onStart();
		if (zooState.getEndTime() > WallClock.getTimeInMillis()) {
			// upgrade in progress
			startUpgrade();
		} else {
			// allow user to start it
			final MapLayout upgrade = new MapLayout(getNextMapId());
			final TextView view = (TextView) findViewById(R.id.land_upgrade_text);
			// A layout with no rects means there is no further map. The button then only closes
			// the dialog.
			final boolean hasUpgrade = (upgrade.getRects() != null);
			if (hasUpgrade) {
				view.setText("Upgrade for " + upgrade.getBuildCost() + ". Takes " +
					TimeFormatter.formatMinutes(upgrade.getBuildTimeMinutes()) + ".");
			} else {
				view.setText("No more land upgrades available.");
			}
			findViewById(R.id.land_upgrade_button).setOnClickListener(
					new UpgradeButtonListener(this, hasUpgrade, upgrade));
		}
	}
}
