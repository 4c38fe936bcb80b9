/*
 * Plays crossbreeding through its dialogs. A level 5 player buys a lion and a tiger, unlocks the
 * first slot, picks both parents in picker dialogs and pays to start a liger egg. The egg is then
 * either finished early for bells or left to hatch and placed in the zoo. Time away is simulated
 * by moving the test server's clock, then pausing and resuming the activity. The helpers build on
 * one another in that order, so each test starts from the furthest one it needs. GameTest's
 * answerAlert answers each prompt and returns its text.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.tapzoo.GameTest;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.PlacedDecoration;
import com.vallalix.android.tapzoo.model.CrossbreedSlotList;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.NonInteractiveObjectTypes;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.xmas2011.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Crossbreeding (J36-J39): slots unlocked, a lion and a tiger crossbred, the liger egg finished and placed. */
public class CrossbreedingTest extends GameTest {

    /**
     * One minute in milliseconds, the unit of the egg timer checks.
     */
    private static final int MINUTE = 60000;

    private static AnimalType type(String name) {
        // Looks a type up by name in the shared registry.
        return AnimalTypeRegistry.getInstance().getType(name);
    }

    /** Level 5, where crossbreeding opens (its level-up rewards bring the coins to 800). */
    private PlayerProfile startAtLevel5() {
        startGame();
        // 100 experience from the start is enough for level 5.
        activity.getPlayer().addExperience(100);
        return activity.getPlayer();
    }

    /** Level 5 with a lion and a tiger in the zoo (250 coins left). */
    private PlayerProfile startWithLionAndTiger() throws Exception {
        startAtLevel5();
        buyAnimal("Lion");
        buyAnimal("Tiger");
        return activity.getPlayer();
    }

    private CrossbreedingDialog openCrossbreeding() throws Exception {
        tapMenuButton("crossbreedButton");
        return shownDialog(CrossbreedingDialog.class);
    }

    private CrossbreedingDialog openAndUnlock() throws Exception {
        CrossbreedingDialog dialog = openCrossbreeding();
        // Tapping the lock and accepting the prompt unlocks slot 0 for 100 coins.
        dialog.findViewById(R.id.crossbreeding_lock).performClick();
        answerAlert(true);
        return dialog;
    }

    private CrossbreedPickerDialog openPicker(CrossbreedingDialog dialog, int box) {
        // Tapping a parent box opens a picker dialog; 500 ms gives it time to appear.
        dialog.findViewById(box).performClick();
        idle(500);
        return shownDialog(CrossbreedPickerDialog.class);
    }

    private void crossbreed(CrossbreedingDialog dialog, String left, String right) {
        // The left parent is picked first, then the right; then the crossbreed button is tapped
        // and its payment prompt accepted.
        clickRow(openPicker(dialog, R.id.left_animal_selection_box), left);
        clickRow(openPicker(dialog, R.id.right_animal_selection_box), right);
        dialog.findViewById(R.id.tap_to_crossbreed).performClick();
        answerAlert(true);
    }

    private CrossbreedingDialog crossbreedLiger() throws Exception {
        startWithLionAndTiger();
        CrossbreedingDialog dialog = openAndUnlock();
        crossbreed(dialog, "Lion", "Tiger");
        return dialog;
    }

    /** The player leaves the game for a while: the server's clock moves on and the resume reloads it. */
    private void awayFor(long millis) {
        // The target time is read from the game's clock before the server's clock moves. The wait
        // then lasts until the reloaded clock has caught up, so later checks see the new time.
        final long until = WallClock.getTimeInMillis() + millis;
        server.advanceClock(millis);
        controller.pause().resume();
        waitFor(() -> WallClock.getTimeInMillis() >= until);
        // One more second of looper time for work queued by the reload.
        idle(1000);
    }

    private static int visibility(CrossbreedingDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void aSlotUnlocksForItsCostAndTheArrowsMoveBetweenSlots() throws Exception {
        PlayerProfile player = startWithLionAndTiger();
        CrossbreedSlotList slots = player.getInventory();
        CrossbreedingDialog first = openCrossbreeding();
        // The locked first slot shows its lock, and the right arrow is hidden.
        assertEquals(View.VISIBLE, visibility(first, R.id.crossbreeding_lock));
        assertEquals(View.INVISIBLE, visibility(first, R.id.crossbreeding_nav_right));

        first.findViewById(R.id.crossbreeding_lock).performClick();
        assertEquals("Would you like to unlock this crossbreeding slot for 100 coins?", answerAlert(true));
        // The 250 coins left after the lion and tiger, less the 100 unlock cost, leave 150. Only
        // slot 0 unlocks; slot 1 stays locked.
        assertEquals(150, player.getCoins());
        assertFalse(slots.getSlot(0).isLocked());
        assertTrue(slots.getSlot(1).isLocked());
        assertEquals(View.INVISIBLE, visibility(first, R.id.crossbreeding_lock));
        assertEquals(View.VISIBLE, visibility(first, R.id.crossbreeding_nav_right));

        // The arrow replaces the dialog: the first one closes and a new one opens on slot 1.
        first.findViewById(R.id.crossbreeding_nav_right).performClick();
        idle(500);
        CrossbreedingDialog second = shownDialog(CrossbreedingDialog.class);
        assertEquals(1, second.getSlotIndex());
        assertFalse(first.isShowing());
        assertEquals(View.VISIBLE, visibility(second, R.id.crossbreeding_lock));
        assertEquals(View.INVISIBLE, visibility(second, R.id.crossbreeding_nav_right));

        // The next slot costs 200: the purchase prompt opens and nothing is bought.
        second.findViewById(R.id.crossbreeding_lock).performClick();
        // With 150 of the 200 coins needed, the prompt offers a purchase instead; answering no
        // leaves slot 1 locked.
        String prompt = answerAlert(false);
        assertTrue(prompt, prompt.startsWith("Unlocking a crossbreeding slot costs 200 coins. You have only 150 coins."));
        assertTrue(slots.getSlot(1).isLocked());

        // The left arrow goes back to slot 0 the same way, closing the second dialog.
        second.findViewById(R.id.crossbreeding_nav_left).performClick();
        idle(500);
        assertEquals(0, shownDialog(CrossbreedingDialog.class).getSlotIndex());
        assertFalse(second.isShowing());
    }

    @Test
    public void crossbreedingALionWithATigerPaysAndPutsALigerEggCountingDown() throws Exception {
        PlayerProfile player = startWithLionAndTiger();
        CrossbreedingDialog dialog = openAndUnlock();
        clickRow(openPicker(dialog, R.id.left_animal_selection_box), "Lion");
        // After each pick, the next control shows: first the right box, then the crossbreed
        // button.
        assertEquals(View.VISIBLE, visibility(dialog, R.id.right_animal_selection_box));
        clickRow(openPicker(dialog, R.id.right_animal_selection_box), "Tiger");
        assertEquals(View.VISIBLE, visibility(dialog, R.id.tap_to_crossbreed));

        dialog.findViewById(R.id.tap_to_crossbreed).performClick();
        assertEquals("Would you like to spend 150 coins to crossbreed a Lion with a Tiger to produce a ?????",
                answerAlert(true));
        // The 150 coins left after the unlock pay the 150 crossbreed cost, leaving 0.
        assertEquals(0, player.getCoins());
        BreedingSlot slot = player.getInventory().getSlot(0);
        assertEquals(type("Liger"), slot.getOccupant().getObject());
        assertEquals(View.VISIBLE, visibility(dialog, R.id.crossbreeding_egg));
        // A finish alarm is scheduled with the slot index 0 as NEST_INDEX; -1 would only come back
        // if the extra were missing.
        Intent alarm = scheduledAlarm(NotificationAction.CROSSBREEDING_FINISHED_ACTION.getName());
        assertEquals(0, alarm.getIntExtra("NEST_INDEX", -1));

        long left = slot.getOccupant().getRemainingMillis();
        // The remaining time is just under 15 minutes, since some time has passed since the start;
        // the message shows the value on failure.
        assertTrue("" + left, left > 14 * MINUTE && left <= 15 * MINUTE);
        // Idling one minute of looper time takes exactly one minute off the remaining time. The
        // dialog's timer shows that value in clock form, converted from milliseconds to seconds.
        idle(MINUTE);
        assertEquals(left - MINUTE, slot.getOccupant().getRemainingMillis());
        TextView timer = (TextView) dialog.findViewById(R.id.crossbreed_egg_timer);
        assertEquals(TimeFormatter.formatClock((left - MINUTE) / 1000), timer.getText().toString());
    }

    @Test
    public void onlyPlacedAnimalsFormingARecipeCanBePickedInEitherOrder() throws Exception {
        startAtLevel5();
        buyAnimal("Lion");
        CrossbreedingDialog dialog = openAndUnlock();

        // The tiger is not in the zoo yet: its row does nothing.
        CrossbreedPickerDialog picker = openPicker(dialog, R.id.left_animal_selection_box);
        clickRow(picker, "Tiger");
        // A type with no placed animal leaves the left parent null even though its row is listed.
        assertNull(dialog.leftAnimal);
        clickRow(picker, "Lion");
        assertEquals(type("Lion"), dialog.leftAnimal);
        // A lion makes nothing with a lion.
        picker = openPicker(dialog, R.id.right_animal_selection_box);
        clickRow(picker, "Lion");
        // A lion with a lion forms no recipe, so the right parent stays null.
        assertNull(dialog.rightAnimal);
        // Both dialogs are closed with their back buttons before the tiger is bought.
        picker.findViewById(R.id.purchasable_list_back_button).performClick();
        dialog.findViewById(R.id.crossbreeding_back_button).performClick();
        idle(300);

        buyAnimal("Tiger");
        dialog = openCrossbreeding();
        // Tiger then lion, the reverse order, still gives a liger.
        crossbreed(dialog, "Tiger", "Lion");
        assertEquals(type("Liger"), activity.getPlayer().getInventory().getSlot(0).getOccupant().getObject());
    }

    @Test
    public void anUnreadyEggFinishesNowForStarsScaledByTheTimeLeft() throws Exception {
        CrossbreedingDialog dialog = crossbreedLiger();
        PlayerProfile player = activity.getPlayer();
        dialog.findViewById(R.id.crossbreeding_egg).performClick();
        // With nearly the whole time left the price is 3 bells; answering no keeps the egg as it
        // is.
        assertEquals("Instantly finish cross breeding Lion with Tiger to produce a ???? for 3 bells?", answerAlert(false));

        // Under a third of the time left: a third of the three bells.
        awayFor(11 * MINUTE);
        // After 11 of the 15 minutes, at most 4 are left, below the 5-minute third, so the price
        // drops to 1 bell.
        dialog.findViewById(R.id.crossbreeding_egg).performClick();
        assertEquals("Instantly finish cross breeding Lion with Tiger to produce a ???? for 1 bell?", answerAlert(true));
        // The single starting bell pays that price, leaving 0. The slot is now ready, so the place
        // button shows and the timer is gone.
        assertEquals(0, player.getBells());
        assertTrue(player.getInventory().getSlot(0).isReady());
        assertEquals(View.VISIBLE, visibility(dialog, R.id.crossbreed_place_in_zoo));
        assertEquals(View.GONE, visibility(dialog, R.id.crossbreed_egg_timer));
    }

    @Test
    public void aReadyEggIsPlacedInTheZooAndItsSlotCleared() throws Exception {
        CrossbreedingDialog dialog = crossbreedLiger();
        PlayerProfile player = activity.getPlayer();
        // 15 minutes away covers the whole hatch time.
        awayFor(15 * MINUTE);
        assertEquals(View.VISIBLE, visibility(dialog, R.id.crossbreed_place_in_zoo));

        // Experience before placing; placing must add the liger's XP reward exactly once.
        long experience = player.getExperience();
        dialog.findViewById(R.id.crossbreed_place_in_zoo).performClick();
        assertEquals("Do you want to place this Liger in your zoo?", answerAlert(true));
        // The dialog closes so the liger can be put on the map; two taps at the screen centre
        // place it.
        assertFalse(dialog.isShowing());
        tap(400, 240);
        tap(400, 240);
        assertEquals(1, activity.getGameGrid().findPlacedObject(type("Liger")).getAnimalCount());
        assertFalse(player.getInventory().getSlot(0).hasOccupant());
        assertEquals(experience + type("Liger").getXpReward(), player.getExperience());

        // A second liger goes into the cage.
        player.addCoins(150);
        dialog = openCrossbreeding();
        crossbreed(dialog, "Lion", "Tiger");
        awayFor(15 * MINUTE);
        dialog.findViewById(R.id.crossbreed_place_in_zoo).performClick();
        answerAlert(true);
        // The second liger joins the placed cage, raising its animal count to 2, with no taps on
        // the map.
        assertEquals(2, activity.getGameGrid().findPlacedObject(type("Liger")).getAnimalCount());
        assertFalse(player.getInventory().getSlot(0).hasOccupant());
    }

    @Test
    public void withNoRoomOnTheMapTheEggStays() throws Exception {
        CrossbreedingDialog dialog = crossbreedLiger();
        awayFor(15 * MINUTE);
        GameGrid grid = activity.getGameGrid();
        GridPoint spot;
        // Fills every spot a liger could use with flower beds until findSpotForType returns null.
        while ((spot = grid.findSpotForType(type("Liger"))) != null) {
            grid.addObject(new PlacedDecoration(NonInteractiveObjectTypes.getInstance().getByName("FlowerBed"), spot));
        }

        dialog.findViewById(R.id.crossbreed_place_in_zoo).performClick();
        answerAlert(true);
        // Placing then fails with a toast: no liger appears on the grid, and the slot keeps its
        // ready egg.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You don't have a place on your map to put a Liger."));
        assertNull(grid.findPlacedObject(type("Liger")));
        assertTrue(activity.getPlayer().getInventory().getSlot(0).isReady());
    }

    @Test
    public void theEggAndItsParentsAreStillThereAfterARestart() throws Exception {
        crossbreedLiger();
        // The hatch time is an absolute expiry, so it must be identical after the reload.
        long hatchAt = activity.getPlayer().getInventory().getSlot(0).getOccupant().getExpiryTime();
        restartGame();

        CrossbreedSlotList slots = activity.getPlayer().getInventory();
        assertEquals(hatchAt, slots.getSlot(0).getOccupant().getExpiryTime());
        // Slot 1 is still locked after the restart.
        assertTrue(slots.getSlot(1).isLocked());
        CrossbreedingDialog dialog = openCrossbreeding();
        // The reopened dialog shows the egg's parents again, with the egg and its timer visible.
        assertEquals(type("Lion"), dialog.leftAnimal);
        assertEquals(type("Tiger"), dialog.rightAnimal);
        assertEquals(View.VISIBLE, visibility(dialog, R.id.crossbreeding_egg));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.crossbreed_egg_timer));
    }
}
