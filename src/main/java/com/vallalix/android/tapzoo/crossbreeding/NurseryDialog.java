/*
 * Shows the player's breeding slots as nests on two shelves of four and drives breeding from them.
 * Tapping an empty nest opens the egg picker, and tapping a locked nest offers an unlock. A busy
 * nest shows a countdown that HatchingTimer tasks on the WallClock keep current. Each nest is a
 * FrameLayout whose children are built by buildEmptySlot in a fixed order, and other methods look
 * these children up by index. onCreate binds the views, onStart fills the shelves and onStop
 * removes the timers. Any change to the busy slots reschedules or cancels the hatch alarm.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalix.android.tapzoo.SelectionCallback;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.model.TimedTask;
import com.vallalix.android.tapzoo.model.Tickable;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.notification.NotificationRegistry;
import com.vallalix.android.tapzoo.notification.ZooNotification;
import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.util.CrashReporter;
import com.vallalix.android.tapzoo.util.TapZooException;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.ArrayList;
import java.util.List;

public class NurseryDialog extends Dialog  {
    LinearLayout shelf1;
    LinearLayout shelf2;
    TextView infoText;
    /**
     * Every HatchingTimer that showBreedingNest starts is kept here so that onStop can remove it
     * from the WallClock.
     */
    private List<Tickable> hatchingTimers = new ArrayList<Tickable>();
    /**
     * Set while an instant-finish prompt is showing, so that further taps on the egg do not stack
     * more prompts. InstantFinishClickListener clears it when the player says Yes.
     */
    boolean finishPromptOpen = false;
    private Activity activity;
    PlayerProfile player;
    private GameGrid gameGrid;
    StoreHandler storeHandler;
    private GameScene gameScene;
	private final AchievementManager achievementManager;

    public NurseryDialog(Activity activity, PlayerProfile player, GameGrid gameGrid,
                         StoreHandler storeHandler, GameScene gameScene, AchievementManager achievementManager) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.player = player;
        this.gameGrid = gameGrid;
        this.storeHandler = storeHandler;
        this.gameScene = gameScene;
        this.achievementManager = achievementManager;
    }

    /**
     * Rebuilds a nest with three children in a fixed order: index 0 is the nest image, index 1 is
     * the timer text and index 2 is the hatched-animal image, which starts hidden. Callers replace
     * the nest image and its click listener afterwards.
     */
    private void buildEmptySlot(FrameLayout slot) {
        slot.removeAllViews();

        ImageView nest = new ImageView(getContext());
        slot.addView(nest, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));

        TextView hatchingTime = new TextView(getContext());
        hatchingTime.setTypeface(Typeface.create("helvetica", Typeface.BOLD));
        hatchingTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        // Padding and the maximum width below are raw pixels, not dips.
        hatchingTime.setPadding(30, 10, 0, 0);
        hatchingTime.setTextColor(Color.BLACK);
        slot.addView(hatchingTime, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));

        ImageView hatchedAnimal = new ImageView(getContext());
        hatchedAnimal.setPadding(0, 0, 0, 10);
        hatchedAnimal.setScaleType(ImageView.ScaleType.FIT_CENTER);
        hatchedAnimal.setMaxWidth(120);
        hatchedAnimal.setAdjustViewBounds(true);
        hatchedAnimal.setImageResource(R.drawable.placeinzoo);
        // Stays hidden until HatchingTimer finds that the egg is ready.
        hatchedAnimal.setVisibility(View.INVISIBLE);
        slot.addView(hatchedAnimal, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        // Needs infoText, so it only works after onCreate has run.
        updateInfoText();
    }

	void showEggPicker(SelectionCallback callback) {
        BreedDialog dialog = new BreedDialog(activity, callback, player, gameGrid, storeHandler, gameScene, achievementManager);
        // Makes the picker fill the whole screen instead of using its default size.
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        dialog.show();
    }

    void confirmInstantFinish(BreedingSlot slot) {
    	CurrencyAmount finishCost = computeFinishCost(slot);

    	// Only one prompt opens at a time. The cost is still computed above even when the prompt
    	// is skipped.
    	if (!finishPromptOpen) {
    		finishPromptOpen = true;

    		// prompt the user to ask for an instant finish
    		new AlertDialog.Builder(getContext())
    				.setMessage("Instantly finish breeding this " +
    				        slot.getOccupant().getObject().getName() + " for " + finishCost.toString() + "?")
    				.setPositiveButton("Yes", new InstantFinishClickListener(this, slot))
    				.setNegativeButton("No", new InstantFinishNoListener(this))
    				.setOnCancelListener(new InstantFinishCancelListener(this))
    				.show();
    	}
    }

    private void showEmptyNest(BreedingSlot slot, FrameLayout nestView) {
        buildEmptySlot(nestView);
        // Child 0 is the nest image that buildEmptySlot created.
        ImageView image = (ImageView) nestView.getChildAt(0);
        image.setImageResource(R.drawable.emptynest2);
        image.setOnClickListener(new NestClickListener(this, nestView, slot));
    }

    private void showLockedNest(BreedingSlot slot, FrameLayout nestView, int index) {
        buildEmptySlot(nestView);
        ImageView image = (ImageView) nestView.getChildAt(0);
        image.setImageResource(R.drawable.locknest2);
        // The slot index is passed through to UnlockSlotDialog, which logs it with the purchase.
        image.setOnClickListener(new UnlockSlotClickListener(this, slot, index));
    }

    void showBreedingNest(BreedingSlot slot, FrameLayout nestView, AnimalType animalType) {
        buildEmptySlot(nestView);
        TextView timer = (TextView)nestView.getChildAt(1);
        timer.setVisibility(View.VISIBLE);

        // Start a countdown if the slot has none yet.
        if (!slot.hasOccupant()) {
	        // animalType is used only for a new countdown. When the slot is already occupied, the
	        // existing countdown keeps running, which is how refreshShelves shows an egg again.
	        Countdown countdown = new Countdown(animalType);
	        slot.occupy(countdown);
        }

        // Update the slot timer
        long timeRemaining = slot.getOccupant().getRemainingMillis() / 1000;
        // Milliseconds are divided by 1000 because the clock format takes whole seconds.
        timer.setText(TimeFormatter.formatClock(timeRemaining));

        // update the slot nest to egg picture
        ImageView hatching = (ImageView) nestView.getChildAt(0);
        hatching.setImageResource(R.drawable.eggnest2);
        updateInfoText();

        // install a timer to update the GUI with the time remaining
        TimedTask task = new HatchingTimer(this, slot, timer, nestView);
        // Kept in the list so that onStop can remove this task from the WallClock.
        hatchingTimers.add(task);
        task.tickNow(0);
        WallClock.getInstance().addTask(task);

        // The set of busy slots may have changed, so the alarm is rebuilt from all of them.
        scheduleHatchNotifications();

        hatching.setOnClickListener(new BreedingClickListener(this, slot));
    }

    /**
     * Moves the hatched animal into its cage and empties the slot.
     */
    final void harvestEgg(BreedingSlot slot) {
        AnimalType eggType = slot.getOccupant().getObject();
        Cage cage = gameGrid.findPlacedObject(eggType);
        // Without a cage, the error is reported and the method returns early, so the slot stays
        // occupied and the dialog stays open.
        if (cage == null) {
            CrashReporter.report(new TapZooException(
                    "Could not harvest egg for a " + eggType +
                    " because there was no cage."));
            return;
        }
        cage.addAnimal();
        player.addExperience(eggType.getXpReward());
        slot.clearOccupant();
        gameScene.getGridLayer().updateAnimatedSprites();
        // Closing the dialog after a harvest runs onStop, which removes every hatching timer.
        dismiss();
    }

    final void updateInfoText() {
        // Starts with the empty message. Any occupied slot switches it to unhatched, and the first
        // ready slot sets it to hatched and ends the loop. For example, slots [unhatched, ready]
        // give hatched, and [empty, unhatched] give unhatched.
        infoText.setText(R.string.nursery_info_empty);
        for (BreedingSlot slot : player.getBreedingSlots().getSlots()) {
            if (slot.isReady()) {
                infoText.setText(R.string.nursery_info_hatched);
                break;
            } else if (slot.hasOccupant()) {
                infoText.setText(R.string.nursery_info_unhatched);
            }
        }
    }

    final void refreshShelves() {
        List<BreedingSlot> eggSlots = player.getBreedingSlots().getSlots();
        for (int i = 0; i < eggSlots.size(); i++) {
        	BreedingSlot slot = eggSlots.get(i);
        	// Slots 0 to 3 go on shelf1 and slots 4 and above go on shelf2, with i % 4 giving the
        	// position on the shelf. For example, slot 5 is child 1 of shelf2, so the layout holds
        	// eight distinct nests.
        	FrameLayout nestView = (FrameLayout) shelfFor(i).getChildAt(i % 4);
        	nestView.removeAllViews();
            if (slot.isLocked()) {
            	// The index is passed on so that the unlock can be logged with the slot's
            	// position.
            	showLockedNest(slot, nestView, i);
            } else if (slot.hasOccupant()) {
                // Passes the occupant's own type. Because the slot is occupied, showBreedingNest
                // keeps the existing countdown.
                showBreedingNest(slot, nestView, slot.getOccupant().getObject());
            } else {
            	showEmptyNest(slot, nestView);
            }
        }
    }

    /**
     * Schedule an alarm to notify the user that their baby critters are ready to be hatched,
     * or cancel it when no eggs are breeding.
     */
    final void scheduleHatchNotifications() {
    	// Busy slots are the ones that currently have an egg.
    	List<BreedingSlot> eggsToHatch = player.getBreedingSlots().getBusySlots();
    	if (eggsToHatch.size() > 0) {
    		ArrayList<String> notifications = new ArrayList<String>();
    		for (BreedingSlot slot : eggsToHatch) {
    			Countdown countdown = slot.getOccupant();
    			ZooNotification notification = NotificationRegistry.getInstance().getNotification("Breeding-finished");
    			// Each egg becomes one tab-separated line made of its remaining milliseconds, a
    			// title with the animal's name in lower case, and the text. For example, an egg
    			// with 60000 ms left gives "60000", a tab, the title, a tab, and the text.
    			String note = String.format(
    					"%d\t%s\t%s", countdown.getRemainingMillis(),
                        notification.formatTitle(countdown.getObject().getName().toLowerCase()),
                        notification.formatText());
    			notifications.add(note);
    		}

    		DelayedNotificationAlarm.scheduleBreedingFinishedAlarm(
    				activity.getApplicationContext(), notifications);
    	}
    	else {
    		// AlarmManager.cancel removes an alarm whose intent matches this one's target class
    		// and action, so the intent is built with the breeding-finished action.
    		Intent intent = new Intent(activity.getApplicationContext(), DelayedNotificationAlarm.class);
    		intent.setAction(NotificationAction.BREEDING_FINISHED_ACTION.getName());
    		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 0, intent,
    				PendingIntent.FLAG_UPDATE_CURRENT);

    		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    	    alarmManager.cancel(pendingIntent);
    	}
    }

    final String getUnlockMessage(CurrencyAmount cost) {
    	return PurchasePrompt.buildCostMessage(player, "Unlocking", "breeding slot", cost);
    }

    final CurrencyAmount computeFinishCost(BreedingSlot slot) {
    	Countdown eggTimer = slot.getOccupant();
    	AnimalType animalType = eggTimer.getObject();
    	long timeRemaining = eggTimer.getRemainingMillis();
    	// The animal's feeding time is used as the full duration for the cost ratio.
    	long entireTime = animalType.getFeedingTimeMillis();
    	// The bell cost is scaled by remaining time over full time. For example, 30 minutes left
    	// of 60 gives about half the bell cost.
    	return animalType.getBellCost().scaleByRatio(timeRemaining, entireTime);
    }

    LinearLayout shelfFor(int index) {
    	// Indexes 0 to 3 map to shelf1 and every higher index maps to shelf2.
    	return index < 4 ? shelf1 : shelf2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nursery_dialog);

        shelf1 = (LinearLayout)findViewById(R.id.nursery_shelf1);
        shelf2 = (LinearLayout)findViewById(R.id.nursery_shelf2);
        findViewById(R.id.nursery_back_button).setOnClickListener(new NurseryBackClickListener(this));

        // Must be bound before any updateInfoText call, because that method writes to this view.
        infoText  = (TextView) findViewById(R.id.nursery_info_text);
    }

    @Override
    protected void onStart() {
    	// The shelves are rebuilt from the current slot state each time the dialog starts.
    	refreshShelves();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removes every timer ever started, so none keep ticking against views of a dialog that is
        // no longer showing.
        for (Tickable task : hatchingTimers) {
            WallClock.getInstance().removeTask(task);
        }
    }
}
