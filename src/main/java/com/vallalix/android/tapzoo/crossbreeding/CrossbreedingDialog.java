/*
 * Full-screen dialog for one crossbreeding slot, taken by slotIndex from the player's inventory. A
 * slot is drawn as locked (lock icon with an unlock purchase), empty (pick a left and then a right
 * parent through the picker), breeding (an egg with a WallClock countdown and a paid instant
 * finish) or ready (place the offspring in the zoo). State changes end in refresh, which redraws
 * from the slot and the two chosen animals. The small listener classes in this package call back
 * into its package-private methods. Moving to another slot opens a new dialog instead of reusing
 * this one.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.iap.StoreHandler;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.model.CrossbreedManager;
import com.vallalix.android.tapzoo.model.CrossbreedRecipe;
import com.vallalix.android.tapzoo.model.CrossbreedSlotList;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.TimedTask;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;
import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.util.TapZooException;
import com.vallalix.android.tapzoo.util.TextureLoader;
import com.vallalix.android.tapzoo.xmas2011.R;

public class CrossbreedingDialog extends Dialog {
    final ZooActivity activity;
    final PlayerProfile player;
    final StoreHandler storeHandler;
    final GameScene gameScreen;
    /**
     * The chosen parents; null means not chosen yet. setLeftAnimal clears the right one, so a
     * right animal never outlives a change of the left.
     */
    AnimalType leftAnimal;
    AnimalType rightAnimal;

    /**
     * The index of this slot in the slot list.
     */
    final int slotIndex;

    /**
     * The countdown registered with WallClock for this dialog; startEggTimer replaces it, and
     * onEggReady and onStop remove it.
     */
    private TimedTask eggTimer;

    public CrossbreedingDialog(ZooActivity activity, PlayerProfile player, StoreHandler storeHandler,
            GameScene gameScreen, int slotIndex) {
        // Light theme with no title bar, full screen; the layout is set here in the constructor.
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.player = player;
        this.storeHandler = storeHandler;
        this.gameScreen = gameScreen;
        setContentView(R.layout.crossbreeding_dialog);
        this.slotIndex = slotIndex;
    }

    /**
     * Text for a PurchasePrompt when the breed cost can't be paid; the offspring name is masked by
     * getResultName.
     */
    private String buildCrossbreedMessage(AnimalType animal, PlayerProfile player) {
        return PurchasePrompt.buildCostMessage(player, "Crossbreeding", getResultName(animal),
                animal.getBreedCost());
    }

    private void bindSelectClick(View view, CrossbreedPickerCallback callback) {
        view.setOnClickListener(new ShowPickerClickListener(this, callback));
    }

    /**
     * Left animal chosen, right not yet: the left box shows its image and the right box shows the
     * tap-to-select prompt.
     */
    private void showSelectPrompts(final ImageView leftSelectBox, final ImageView rightSelectBox) {
        showAnimalImage(leftSelectBox, leftAnimal);
        rightSelectBox.setImageResource(R.drawable.tap_to_select);
    }

    /**
     * Both parents chosen. With an occupant, the egg replaces both selection boxes and is bound to
     * EggTapListener. It shows a question mark while breeding still runs and the offspring is not
     * yet on the game grid, otherwise the offspring's resized image. With no occupant, both
     * parents are shown with the tap-to-crossbreed prompt.
     */
    private void showEggState(final ImageView leftSelectBox, final ImageView rightSelectBox,
            final View tapToCrossBreedText, final ImageView egg) {
        if (getSlot().hasOccupant()) {
            Countdown occupant = getSlot().getOccupant();
            boolean isQuestionMark = false;
            if (!occupant.isExpired()) {
                if (activity.getGameGrid().findPlacedObject(occupant.getObject()) == null) {
                    isQuestionMark = true;
                }
            }
            if (isQuestionMark) {
                egg.setImageResource(R.drawable.question_mark);
            } else {
                loadImage(egg, getSlot().getOccupant().getObject().getResizedImagePath());
            }
            egg.setVisibility(View.VISIBLE);
            tapToCrossBreedText.setVisibility(View.GONE);
            egg.setOnClickListener(new EggTapListener(this));
            // Bound here every time; the button itself becomes visible only through
            // showPlaceInZooButton.
            findViewById(R.id.crossbreed_place_in_zoo)
                    .setOnClickListener(new PlaceInZooListener(this));
            findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.GONE);
            findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.GONE);
        } else {
            showAnimalImage(leftSelectBox, leftAnimal);
            showAnimalImage(rightSelectBox, rightAnimal);
            egg.setVisibility(View.GONE);
            tapToCrossBreedText.setVisibility(View.VISIBLE);
        }
    }

    private void showAnimalImage(ImageView view, AnimalType animal) {
        loadImage(view, animal.getImagePath());
    }

    private void loadImage(ImageView view, String imagePath) {
        TextureLoader.getInstance().loadIntoView(view, imagePath);
    }

    /**
     * Any earlier countdown is removed first, so only one task per dialog updates the timer.
     * tickNow(0) fills the text at once instead of waiting for the first clock tick, and the text
     * is hidden if the slot is already ready.
     */
    private void startEggTimer(Countdown egg) {
        TextView timerText = (TextView) this.findViewById(R.id.crossbreed_egg_timer);
        WallClock.getInstance().removeTask(this.eggTimer);
        this.eggTimer = new EggCountdown(this, timerText, egg);
        this.eggTimer.tickNow(0);
        WallClock.getInstance().addTask(this.eggTimer);
        timerText.setVisibility(getSlot().isReady() ? View.GONE : View.VISIBLE);
    }

    private void showUnlockDialog(CurrencyAmount cost) {
        String message = buildUnlockMessage(cost);
        new PurchasePrompt(activity, message, player, storeHandler).open();
    }

    private String buildUnlockMessage(CurrencyAmount cost) {
        return PurchasePrompt.buildCostMessage(player, "Unlocking", "crossbreeding slot", cost);
    }

    /**
     * No parent chosen: the prompt sits on the left box and the right box is emptied.
     */
    private void clearSelectionViews(final ImageView leftSelectBox, final ImageView rightSelectBox) {
        leftSelectBox.setImageResource(R.drawable.tap_to_select);
        rightSelectBox.setImageDrawable(null);
    }

    /**
     * Reached only from onLockClicked once the player can afford the cost; acceptance goes to
     * UnlockConfirmListener.
     */
    private void confirmUnlock(CurrencyAmount cost) {
        String message = "Would you like to unlock this crossbreeding slot for " + cost.getAmount()
                + " " + cost.getCurrency() + "?";
        new AlertDialog.Builder(getContext()).setMessage(message)
                .setPositiveButton("Yes", new UnlockConfirmListener(this))
                .setNegativeButton("No", null)
                .show();

    }

    private void setupBackButton() {
        findViewById(R.id.crossbreeding_back_button).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Reopening a slot that already holds an egg. A new dialog starts with no parents, so they are
     * recovered from the recipe of the occupant and the countdown is restarted.
     */
    private void restoreSelection() {
        if (getSlot().hasOccupant()) {
            Countdown egg = getSlot().getOccupant();
            CrossbreedRecipe recipe =
                    CrossbreedManager.getInstance().getRecipeFor(egg.getObject());
            // setLeftAnimal clears the right animal, so the right one has to be set second.
            setLeftAnimal(recipe.getFirstParent());
            setRightAnimal(recipe.getSecondParent());
            startEggTimer(egg);
        }
    }

    private void setupCrossbreedButton() {
        View view = findViewById(R.id.tap_to_crossbreed);
        view.setOnClickListener(new CrossbreedClickListener(this));
    }

    /**
     * Reached from EggCountdown when the slot turns ready, and from expediteEgg. It resets the
     * occupant's timer, stops this dialog's clock task and redraws.
     */
    void onEggReady() {
        showPlaceInZooButton();
        ((TextView) this.findViewById(R.id.crossbreed_egg_timer)).setVisibility(View.GONE);
        getSlot().getOccupant().resetTimer();
        WallClock.getInstance().removeTask(this.eggTimer);
        refresh();
    }

    private void setupLeftSelector() {
        bindSelectClick(this.findViewById(R.id.left_animal_selection_box), new LeftSelectCallback(
                this));
    }

    /**
     * Made visible and bound only after a left animal is picked.
     */
    void showRightSelector() {
        View rightSelectBox = this.findViewById(R.id.right_animal_selection_box);
        rightSelectBox.setVisibility(View.VISIBLE);
        bindSelectClick(rightSelectBox, new RightSelectCallback(this));
    }

    private void setupLockButton() {
        View view = this.findViewById(R.id.crossbreeding_lock);
        view.setOnClickListener(new LockClickListener(this));
    }

    /**
     * The price is the slot list's next-slot cost, whichever slot this dialog shows.
     */
    void onLockClicked() {
        CurrencyAmount cost = getSlots().getNextSlotCost();
        if (player.canAffordCost(cost)) {
            confirmUnlock(cost);
        } else {
            showUnlockDialog(cost);
        }
    }

    private void setupNavButtons() {
        this.findViewById(R.id.crossbreeding_nav_left).setOnClickListener(
                new PrevSlotClickListener(this));
        this.findViewById(R.id.crossbreeding_nav_right).setOnClickListener(
                new NextSlotClickListener(this));
        updateNavButtons();
    }

    /**
     * Both arrows start hidden, and each is shown only if a slot exists on that side. With 3 slots
     * lastSlot is 2: slot 0 shows only next, slot 1 both, slot 2 only prev; with a single slot
     * neither shows.
     */
    private void updateNavButtons() {
        View next = this.findViewById(R.id.crossbreeding_nav_right);
        View prev = this.findViewById(R.id.crossbreeding_nav_left);
        prev.setVisibility(View.INVISIBLE);
        next.setVisibility(View.INVISIBLE);
        int lastSlot = getSlots().getSlots().size() - 1;
        if (slotIndex > 0) {
            prev.setVisibility(View.VISIBLE);
        }
        if (slotIndex < lastSlot) {
            next.setVisibility(View.VISIBLE);
        }
    }

    void showUnlockedState() {
        this.findViewById(R.id.crossbreeding_lock).setVisibility(View.INVISIBLE);
        findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.VISIBLE);
        findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.VISIBLE);
    }

    private void showLockedState() {
        this.findViewById(R.id.crossbreeding_lock).setVisibility(View.VISIBLE);
        findViewById(R.id.crossbreeding_animal_selection_box_1).setVisibility(View.INVISIBLE);
        findViewById(R.id.crossbreeding_animal_selection_box_2).setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws from the slot. A busy slot restarts the egg countdown and a ready one shows the
     * place button; then lock state, selection boxes, arrows and slot number are updated.
     */
    void refresh() {
        BreedingSlot slot = getSlot();
        if (slot.isBusy()) {
            startEggTimer(slot.getOccupant());
        } else if (slot.isReady()) {
            showPlaceInZooButton();
        }
        if (slot.isLocked()) {
            showLockedState();
        } else {
            showUnlockedState();
        }
        updateSelectionViews();
        updateNavButtons();
        updateSlotNumber();
    }

    private void showPlaceInZooButton() {
        findViewById(R.id.crossbreed_place_in_zoo).setVisibility(View.VISIBLE);
    }

    /**
     * The egg and the crossbreed prompt are hidden first and shown again only by the both-parents
     * branch, so views from an earlier state do not linger.
     */
    private void updateSelectionViews() {
        final ImageView leftSelectBox = (ImageView) findViewById(R.id.left_animal_selection_box);
        final ImageView rightSelectBox = (ImageView) findViewById(R.id.right_animal_selection_box);
        final View tapToCrossBreedText = findViewById(R.id.tap_to_crossbreed);
        final ImageView egg = (ImageView) findViewById(R.id.crossbreeding_egg);
        tapToCrossBreedText.setVisibility(View.GONE);
        egg.setVisibility(View.GONE);

        if (isLeftEmpty()) {
            clearSelectionViews(leftSelectBox, rightSelectBox);
        } else if (isRightEmpty()) {
            showSelectPrompts(leftSelectBox, rightSelectBox);
        } else {
            showEggState(leftSelectBox, rightSelectBox, tapToCrossBreedText, egg);
        }
    }

    /**
     * The offspring is read from the occupant now and captured in PlaceConfirmListener, so
     * acceptance places that animal.
     */
    void confirmPlaceInZoo() {
        final AnimalType result = getSlot().getOccupant().getObject();
        new AlertDialog.Builder(getContext())
                .setMessage("Do you want to place this " + result.getName() + " in your zoo?")
                .setPositiveButton("Yes", new PlaceConfirmListener(this, result))
                .setNegativeButton("No", null).show();
    }

    private boolean isRightEmpty() {
        return rightAnimal == null;
    }

    private boolean isLeftEmpty() {
        return leftAnimal == null;
    }

    /**
     * The cost is read before onEggReady resets the occupant's timer, because getInstantFinishCost
     * depends on the remaining time. Analytics runs last and still reads the occupant's name,
     * since nothing here clears the slot.
     */
    void expediteEgg() {
        CurrencyAmount payment = getInstantFinishCost();
        player.payCost(payment);
        onEggReady();

        Analytics.getInstance().logCrossbreedExpedite(payment,
                getSlot().getOccupant().getObject().getName());
    }

    /**
     * The offspring's bell cost goes to scaleByRatio with the remaining and full feeding-time
     * millis. With 30 minutes left of a 60 minute feeding time it receives 1,800,000 and
     * 3,600,000.
     */
    CurrencyAmount getInstantFinishCost() {
        Countdown timer = getSlot().getOccupant();
        AnimalType crossbreedResult = timer.getObject();
        long remainingMillis = timer.getRemainingMillis();
        long breedMillis = crossbreedResult.getFeedingTimeMillis();
        return crossbreedResult.getBellCost().scaleByRatio(remainingMillis,
                breedMillis);
    }

    /**
     * Indices 0 to 7 pick the matching number drawable; any other index leaves the image as it
     * was.
     */
    private void updateSlotNumber() {
        ImageView slotNumberView = (ImageView) findViewById(R.id.crossbreeding_slot_number);
        switch (slotIndex) {
        case 0:
            slotNumberView.setImageResource(R.drawable.one);
            break;
        case 1:
            slotNumberView.setImageResource(R.drawable.two);
            break;
        case 2:
            slotNumberView.setImageResource(R.drawable.three);
            break;
        case 3:
            slotNumberView.setImageResource(R.drawable.four);
            break;
        case 4:
            slotNumberView.setImageResource(R.drawable.five);
            break;
        case 5:
            slotNumberView.setImageResource(R.drawable.six);
            break;
        case 6:
            slotNumberView.setImageResource(R.drawable.seven);
            break;
        case 7:
            slotNumberView.setImageResource(R.drawable.eight);
            break;
        default:
            break;
        }
    }

    /**
     * Opens and shows a fresh dialog for the target slot, then dismisses this one through
     * ZooActivity.runOnMainThread with a DismissRunnable. The index is not range-checked here;
     * updateNavButtons hides the arrows at the ends.
     */
    void switchToSlot(int slot) {
        CrossbreedingDialog dialog = new CrossbreedingDialog(activity, player, storeHandler,
                gameScreen, slot);
        dialog.show();
        ZooActivity.runOnMainThread(new DismissRunnable(this));
    }

    /**
     * Returns the real name only if the game grid finds a placed instance of that type; otherwise
     * ????.
     */
    String getResultName(final AnimalType result) {
        String showName;
        if (gameScreen.getGameGrid().findPlacedObject(result) != null) {
            showName = result.getName();
        } else {
            showName = "????";
        }
        return showName;
    }

    /**
     * Runs the game screen's close action and dismisses this dialog before placement starts.
     * CrossbreedCallback then clears the slot and awards XP whether the placement succeeds or
     * fails.
     */
    void placeOffspring(AnimalType result) {
        gameScreen.runCloseAction();
        dismiss();
        new CrossbreedCallback(this, gameScreen).place(result, null);
    }

    /**
     * A new left parent discards the right one, since the pair changes.
     */
    void setLeftAnimal(AnimalType animal) {
        leftAnimal = animal;
        rightAnimal = null;
        refresh();
    }

    void setRightAnimal(AnimalType animal) {
        rightAnimal = animal;
        refresh();
    }

    /**
     * Looked up anew on each call, so the dialog reads the inventory's current slot at slotIndex.
     */
    BreedingSlot getSlot() {
        return player.getInventory().getSlot(slotIndex);
    }

    /**
     * The message lists both parents, the masked offspring name and the current instant-finish
     * cost. Acceptance goes to ExpediteConfirmListener, which computes the cost again.
     */
    void offerExpedite() {
        try {
            AnimalType result = getSlot().getOccupant().getObject();
            new AlertDialog.Builder(getContext())
                    .setMessage(
                            "Instantly finish cross breeding " + this.leftAnimal + " with "
                                    + this.rightAnimal + " to produce a " + getResultName(result)
                                    + " for " + getInstantFinishCost() + "?")
                    .setPositiveButton("Yes", new ExpediteConfirmListener(this))
                    .setNegativeButton("No", null).show();
        } catch (final NullPointerException e) {
            // something blowed up here - clear dialog
            dismiss();
            throw new TapZooException(
                    "something blowed up in the offer to expedite crossbreeding button");
        }
    }

    public CrossbreedSlotList getSlots() {
        return player.getInventory();
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    /**
     * Listeners are bound before restoreSelection so any restored state is drawn with working
     * controls. The last refresh also draws an empty or locked slot, which restoreSelection skips.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBackButton();
        setupLockButton();
        setupNavButtons();
        setupCrossbreedButton();
        setupLeftSelector();

        restoreSelection();
        refresh();
    }

    /**
     * Removes the countdown so WallClock stops updating this dialog's views once it is no longer
     * shown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        WallClock.getInstance().removeTask(this.eggTimer);
    }

    /**
     * Funds are checked before the slot is touched: if the player is short, a purchase prompt
     * opens and nothing changes. Otherwise a Countdown for the offspring occupies the slot, the
     * cost is paid and the breed is logged. refresh then redraws, starting the egg timer if the
     * slot reports busy, and an alarm is scheduled for this slot.
     */
    protected void confirmCrossbreed(AnimalType result) {
        CurrencyAmount cost = result.getBreedCost();
        if (!player.canAffordCost(cost)) {
            new PurchasePrompt(activity, buildCrossbreedMessage(result, player), player,
                    activity.getStoreHandler()).open();
        } else {
            Countdown timer = new Countdown(result);
            getSlot().occupy(timer);
            player.payCost(cost);
            Analytics.getInstance().logCrossbreed(result.getName(), cost);
            refresh();
            DelayedNotificationAlarm.scheduleCrossbreedingAlarm(getContext(), getSlot(), getSlotIndex());
        }
    }

}
