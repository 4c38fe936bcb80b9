/*
 * Checks the nursery dialog against the player's breeding state: unlocking nests, breeding a pair,
 * hatching eggs and finishing them early. Each test starts a game through GameTest, drives the
 * dialog by clicking the image view of a nest, then asserts on PlayerProfile, BreedingSlots, the
 * cage on the grid and the drawable each nest shows. Private helpers build the common prefix.
 * openBreedPicker unlocks the first nest and opens its picker, and breedReindeer also puts a
 * reindeer egg in that nest. The idle calls advance the game clock, so egg timers can be checked
 * to the millisecond.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.GameTest;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.util.TimeFormatter;
import com.vallalix.android.tapzoo.xmas2011.R;

import org.junit.Test;

/** The nursery (J32-J35): nests unlocked, reindeer bred, eggs hatched or finished now. */
public class NurseryTest extends GameTest {

    /**
     * Opens the nursery from its menu button and hands back whatever NurseryDialog that tap shows,
     * so later lookups of nests go through this same instance.
     */
    private NurseryDialog openNursery() throws Exception {
        tapMenuButton("nurseryButton");
        return shownDialog(NurseryDialog.class);
    }

    /** Nest i: child 0 the nest image, 1 the timer, 2 the hatched image. */
    private static FrameLayout nest(NurseryDialog nursery, int i) {
        // Nests sit four to a shelf: shelfFor(i) picks the shelf and i % 4 the place on it, so
        // nest 5 is child 1 of its shelf.
        return (FrameLayout) nursery.shelfFor(i).getChildAt(i % 4);
    }

    private static int imageOf(FrameLayout nest) {
        // Compares drawables by the resource id they were created from, so tests can assert
        // against R.drawable constants instead of bitmaps.
        return shadowOf(((ImageView) nest.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static AnimalType reindeer() {
        return AnimalTypeRegistry.getInstance().getType("Reindeer");
    }

    /** A started game with two reindeer in their cage, the first nest unlocked and its picker open. */
    private NurseryDialog openBreedPicker() throws Exception {
        // Two reindeer are bought so that a breedable pair exists before the nursery opens.
        startGame();
        buyAnimal("Reindeer");
        buyAnimal("Reindeer");
        NurseryDialog nursery = openNursery();
        // The first click on the locked nest raises the unlock prompt, which is accepted; the
        // second click on the now empty nest opens the breed picker.
        nest(nursery, 0).getChildAt(0).performClick();
        answerAlert(true);
        nest(nursery, 0).getChildAt(0).performClick();
        // Lets the picker dialog come up before callers look for it with shownDialog.
        idle(500);
        return nursery;
    }

    private NurseryDialog breedReindeer() throws Exception {
        NurseryDialog nursery = openBreedPicker();
        // Tapping the reindeer row in the picker starts the egg in nest 0.
        clickRow(shownDialog(BreedDialog.class), "Reindeer");
        return nursery;
    }

    @Test
    public void aLockedNestUnlocksForTheNextCostAndANewLockedNestFollows() throws Exception {
        startGame();
        PlayerProfile player = activity.getPlayer();
        BreedingSlots slots = player.getBreedingSlots();
        NurseryDialog nursery = openNursery();
        assertEquals(R.drawable.locknest2, imageOf(nest(nursery, 0)));

        // Unlocking the first nest costs 100 coins: the game starts with 300, so 200 remain.
        nest(nursery, 0).getChildAt(0).performClick();
        assertEquals("Would you like to unlock this nursery slot for 100 coins?", answerAlert(true));
        assertEquals(200, player.getCoins());
        assertFalse(slots.getSlot(0).isLocked());
        assertEquals(R.drawable.emptynest2, imageOf(nest(nursery, 0)));
        // Each unlock appends a fresh locked nest after it, so only one locked nest is on offer at
        // a time.
        assertTrue(slots.getSlot(1).isLocked());
        assertEquals(R.drawable.locknest2, imageOf(nest(nursery, 1)));

        nest(nursery, 1).getChildAt(0).performClick();
        assertEquals("Would you like to unlock this nursery slot for 200 coins?", answerAlert(true));
        assertEquals(0, player.getCoins());
        // Two unlocks plus the new locked nest give three slots, and the 200 coins left after the
        // first unlock are spent exactly.
        assertEquals(3, slots.getSlots().size());

        // The third costs 500: the purchase prompt opens and nothing is bought.
        nest(nursery, 2).getChildAt(0).performClick();
        // Declining the prompt keeps both the coins and the lock, which the next assertions
        // confirm.
        String prompt = answerAlert(false);
        assertTrue(prompt, prompt.startsWith("Unlocking a breeding slot costs 500 coins. You have only 0 coins."));
        assertTrue(slots.getSlot(2).isLocked());
        assertEquals(0, player.getCoins());
    }

    @Test
    public void breedingAPairPutsAnEggCountingDownAndSchedulesTheHatchNotification() throws Exception {
        NurseryDialog nursery = openBreedPicker();
        PlayerProfile player = activity.getPlayer();
        // Coins are read after the picker opens and before the row is tapped, so the difference is
        // the breeding fee alone.
        long coins = player.getCoins();
        clickRow(shownDialog(BreedDialog.class), "Reindeer");

        BreedingSlot slot = player.getBreedingSlots().getSlot(0);
        assertEquals(reindeer(), slot.getOccupant().getObject());
        // Breeding a reindeer pair costs 20 coins, and the picker closes on success.
        assertEquals(coins - 20, player.getCoins());
        assertNull(shownDialog(BreedDialog.class));
        assertEquals(R.drawable.eggnest2, imageOf(nest(nursery, 0)));
        long left = slot.getOccupant().getRemainingMillis();
        // The egg lasts two minutes; the window from 110000 to 120000 allows for clock time
        // already run off since breeding began.
        assertTrue("" + left, left > 110000 && left <= 120000);
        // The hatch alarm carries the nests in hatch order; the only egg is the reindeer's, so it
        // is entry 0.
        Intent alarm = scheduledAlarm(NotificationAction.BREEDING_FINISHED_ACTION.getName());
        assertTrue(alarm.getStringArrayListExtra("NESTS_IN_HATCH_ORDER").get(0).contains("reindeer"));

        // idle advances the game clock by exactly 60000 ms, so the remaining time drops by that
        // amount with no slack.
        idle(60000);
        assertEquals(left - 60000, slot.getOccupant().getRemainingMillis());
        TextView timer = (TextView) nest(nursery, 0).getChildAt(1);
        // The nest timer shows the remaining time in whole seconds through formatClock, so (left -
        // 60000) / 1000 is truncated the same way.
        assertEquals(TimeFormatter.formatClock((left - 60000) / 1000), timer.getText().toString());
    }

    @Test
    public void aReadyEggHatchesOnATapIntoOneMoreAnimalInItsCage() throws Exception {
        NurseryDialog nursery = breedReindeer();
        PlayerProfile player = activity.getPlayer();
        // 121000 ms passes the 120000 ms egg time, so the timer hides and the hatched image shows.
        idle(121000);
        FrameLayout nest = nest(nursery, 0);
        assertEquals(View.INVISIBLE, nest.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, nest.getChildAt(2).getVisibility());

        long experience = player.getExperience();
        // A click on a ready egg hatches it into the cage.
        nest.getChildAt(0).performClick();
        idle(300);
        // The pair of two plus the hatched reindeer gives three animals in one cage.
        assertEquals(3, activity.getGameGrid().findPlacedObject(reindeer()).getAnimalCount());
        assertFalse(player.getBreedingSlots().getSlot(0).hasOccupant());
        // Hatching pays the reindeer's own xp reward, and the nursery dialog closes.
        assertEquals(experience + reindeer().getXpReward(), player.getExperience());
        assertFalse(nursery.isShowing());
    }

    @Test
    public void aBusyEggFinishesNowForStars() throws Exception {
        NurseryDialog nursery = breedReindeer();
        PlayerProfile player = activity.getPlayer();
        // After 30 s the egg is still busy, so a click offers to finish it at once instead of
        // hatching it.
        idle(30000);
        nest(nursery, 0).getChildAt(0).performClick();
        assertEquals("Instantly finish breeding this Reindeer for 1 bell?", answerAlert(true));
        // The game starts with one bell; finishing for 1 bell leaves 0 and hatches the egg
        // straight into the cage.
        assertEquals(0, player.getBells());
        assertEquals(3, activity.getGameGrid().findPlacedObject(reindeer()).getAnimalCount());
        assertFalse(player.getBreedingSlots().getSlot(0).hasOccupant());
    }

    @Test
    public void onlyAPairBelowItsLimitCanBreed() throws Exception {
        startGame();
        PlayerProfile player = activity.getPlayer();
        buyAnimal("Reindeer");
        NurseryDialog nursery = openNursery();
        // Unlocks the first nest and opens its picker as openBreedPicker does, but with only one
        // reindeer bought.
        nest(nursery, 0).getChildAt(0).performClick();
        answerAlert(true);
        nest(nursery, 0).getChildAt(0).performClick();
        idle(500);
        BreedDialog picker = shownDialog(BreedDialog.class);
        BreedingSlot slot = player.getBreedingSlots().getSlot(0);

        // One reindeer: its row does nothing.
        clickRow(picker, "Reindeer");
        assertFalse(slot.hasOccupant());
        assertTrue(picker.isShowing());

        // Five in the cage: one egg more reaches the limit of six.
        Cage cage = activity.getGameGrid().findPlacedObject(reindeer());
        // Four more make five in the cage; the egg counts as a sixth, which reaches the limit, so
        // canBreed is false afterwards.
        for (int i = 0; i < 4; i++) {
            cage.addAnimal();
        }
        // Sleeps 600 ms of real time, not game time, before the same picker row is tapped a second
        // time.
        Thread.sleep(600);
        clickRow(picker, "Reindeer");
        assertEquals(reindeer(), slot.getOccupant().getObject());
        assertFalse(cage.canBreed(player));
    }

    @Test
    public void theNestsAndTheirEggAreStillThereAfterARestart() throws Exception {
        breedReindeer();
        // The absolute expiry time is recorded so the restart can be checked not to reset or shift
        // the egg's countdown.
        long hatchAt = activity.getPlayer().getBreedingSlots().getSlot(0).getOccupant().getExpiryTime();
        restartGame();

        BreedingSlots slots = activity.getPlayer().getBreedingSlots();
        // One unlocked nest holding the egg plus the locked nest added by that unlock make two
        // slots after reload.
        assertEquals(2, slots.getSlots().size());
        assertTrue(slots.getSlot(1).isLocked());
        assertEquals(reindeer(), slots.getSlot(0).getOccupant().getObject());
        assertEquals(hatchAt, slots.getSlot(0).getOccupant().getExpiryTime());
        NurseryDialog nursery = openNursery();
        assertNotNull(nursery);
        assertEquals(R.drawable.eggnest2, imageOf(nest(nursery, 0)));
        assertEquals(R.drawable.locknest2, imageOf(nest(nursery, 1)));
    }
}
