/*
 * Checks that a zoo survives a restart: a test builds up player, grid, nursery and settings state,
 * turns it into strings, restarts the game and compares the strings. The private helpers produce
 * that text. player and nests flatten the profile, zoo lists every non-walker object in sorted
 * order, and filter picks one class's lines out of that list. Other tests cover the day-by-day
 * login streak across restarts and the error dialog behind the HUD's bottom-right icon. Tests that
 * move a shared clock undo the change in a finally block, so later tests start from zero.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.vallalix.android.tapzoo.database.AsyncDatabase;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.AchievementRegistry;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.Avatar;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.BreedingSlots;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.PlacedDecoration;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.NonInteractiveObjectTypes;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlacedFacility;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.SidewalkTile;
import com.vallalix.android.tapzoo.model.TimedObject;
import com.vallalix.android.tapzoo.model.PlacedTree;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.WallClock;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PersistenceTest extends GameTest {

    /**
     * Milliseconds in a day: 24 * 60 * 60 * 1000 = 86,400,000. The long literal keeps the product
     * in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void aSecondStartShowsTheZooTheFirstLeft() throws Exception {
        // A launch is a new process, whose clock saves its offset to this database; the clock an
        // earlier test left (TEST_MODE keeps the process) would save it to that test's database.
        Field clock = WallClock.class.getDeclaredField("instance");
        clock.setAccessible(true);
        // With the static field set to null, the next WallClock.getInstance() builds a new clock
        // for this game.
        clock.set(null, null);
        startGame();
        PlayerProfile player = activity.getPlayer();
        GameGrid grid = activity.getGameGrid();
        TapZooDatabaseHelper db = TapZooDatabaseHelper.getDefaultInstance();
        AnimalType reindeer = AnimalTypeRegistry.getInstance().getType("Reindeer");
        try {
            // Fifteen experience is enough to reach level 2, which the snapshot check below
            // asserts.
            player.addExperience(15);
            player.addBells(4);
            player.addStaffName("ParkRanger");

            // Each placed as a drop does, then saved as its purchase callback saves it.
            Cage cage = (Cage) place(reindeer);
            db.updateBuilding(cage);
            cage.addAnimal();
            // Start of the pen's current cycle, compared after collection to show that the reward
            // restarted it.
            long bought = cage.getStartTime();
            // The clock offset: two minutes on, the pen is ready and is collected.
            WallClock.getInstance().setTimeOffset(120000);
            cage.applyReward(player);
            assertTrue(cage.getStartTime() > bought);
            db.saveTree((PlacedTree) place(
                    ObjectDefinitions.getInstance().getTree("OakTree")));
            GameObject palm = place(ObjectDefinitions.getInstance().getTree("PalmTree"));
            db.saveTree((PlacedTree) palm);
            db.addSupportStructure((PlacedFacility) place(
                    ObjectDefinitions.getInstance().getFacility("Restroom")));
            GameObject flowers = place(NonInteractiveObjectTypes.getInstance().getByName("FlowerBed"));
            db.addDecoration((PlacedDecoration) flowers);
            db.addDecoration((PlacedDecoration) place(
                    NonInteractiveObjectTypes.getInstance().getByName("WoodFence")));
            db.addSidewalkTile((SidewalkTile) place(
                    NonInteractiveObjectTypes.getInstance().getByName("StoneSidewalk")));
            // The idle scheduler adds three trash items. One is picked up below, which leaves two
            // in the saved zoo.
            for (int i = 0; i < 3; i++) {
                activity.getZooController().getIdleRewardScheduler().placeOne();
            }
            assertEquals(3, grid.getTrashItems().size());
            // Saved before anything else happens to them, as they are by the time a player taps.
            AsyncDatabase.getInstance().flush();

            // Sold (as the sell tool removes) and picked up (as a tap on trash does).
            grid.removeObject(palm);
            grid.removeObject(flowers);
            grid.pickUpTrash(grid.getTrashItems().get(0), player);

            BreedingSlots nursery = player.getBreedingSlots();
            // Slot 0 is bought and then filled with a reindeer countdown, so the first entry of
            // nests() reads "open Reindeer until" followed by its expiry time.
            player.purchaseBreedingSlot(nursery.getSlot(0));
            nursery.getSlot(0).occupy(new Countdown(reindeer));
            // Inventory slot 0 is bought too; nests() lists it after the breeding slots.
            player.buyInventorySlot(0);
            // Two of the notification switches are turned off and breeding is left alone, so the
            // checks after the restart see both a restored false and an untouched value.
            activity.audioSettings.setHarvestNotificationsEnabled(false);
            activity.audioSettings.setCrossbreedingNotificationsEnabled(false);
            idle(1500);

            String playerBefore = player(activity.getPlayer());
            String nestsBefore = nests(activity.getPlayer());
            List<String> zooBefore = zoo(grid);
            // The pen holds two animals after one addAnimal, and its start time is the one set
            // when the reward was collected. The restored zoo must match both.
            assertEquals("[Cage Reindeer " + cage.getLocation() + " x2 from " + cage.getStartTime() + "]",
                    filter(zooBefore, "Cage").toString());
            assertEquals(2, filter(zooBefore, "TrashItem").size());
            assertEquals(1, filter(zooBefore, "SidewalkTile").size());
            assertEquals(1, filter(zooBefore, "PlacedDecoration").size());
            assertEquals(1, filter(zooBefore, "PlacedFacility").size());
            assertEquals(1, filter(zooBefore, "PlacedTree").size());
            assertTrue(playerBefore, playerBefore.contains("ParkRanger") && playerBefore.contains("level 2"));
            assertTrue(nestsBefore, nestsBefore.startsWith("open Reindeer until"));

            // From here on, every check reads the new activity's objects, never the references
            // held above.
            restartGame();

            assertEquals(playerBefore, player(activity.getPlayer()));
            assertEquals(zooBefore, zoo(activity.getGameGrid()));
            assertEquals(nestsBefore, nests(activity.getPlayer()));
            assertFalse(activity.audioSettings.isHarvestNotificationsEnabled());
            assertFalse(activity.audioSettings.isCrossbreedingNotificationsEnabled());
            assertTrue(activity.audioSettings.isBreedingNotificationsEnabled());
            // The clock offset itself is persisted, so the new game reads back 120000 ms.
            assertEquals(120000, WallClock.getInstance().getTimeOffset());
        } finally {
            // Reset even when an assertion fails, so later tests do not run two minutes ahead.
            WallClock.getInstance().setTimeOffset(0);
        }
    }

    /**
     * Each restart after the server clock jumps one day counts as one more consecutive day. On day
     * 2 the login goal cannot start yet; on day 3 it is active and startable, and an achievement
     * is ready.
     */
    @Test
    public void loginStreakGrowsWithEachDayAndReadiesTheLoginGoal() {
        try {
            startGame();
            assertEquals(1, activity.getPlayer().getConsecutiveDays());
            server.advanceClock(DAY);
            restartGame();
            assertEquals(2, activity.getPlayer().getConsecutiveDays());
            assertFalse(loginGoal().canStart());
            server.advanceClock(DAY);
            restartGame();
            assertEquals(3, activity.getPlayer().getConsecutiveDays());
            assertTrue(loginGoal().isActive() && loginGoal().canStart());
            assertTrue(activity.getAchievementManager().hasReadyAchievement());
        } finally {
            // Undoes the two one-day advances so the server clock is back where the test found it.
            server.advanceClock(-2 * DAY);
        }
    }

    /**
     * Tapping the HUD's bottom-right sprite shows an alert with the test-menu creation error, and
     * its positive button must close it.
     */
    @Test
    public void testIconShowsTheErrorDialogForTheAbsentTestMenu() {
        startGame();
        tap(activity.getHud().bottomRightSprite);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Error during test menu creation", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
    }

    /**
     * Looked up fresh on every call because a restart replaces the activity and its achievement
     * manager.
     */
    private Goal loginGoal() {
        return activity.getAchievementManager().getState(AchievementRegistry.getInstance().getAchievement("b1"));
    }

    /** A new item where the shop puts it, dropped on the grid as placement does. */
    private GameObject place(PurchasableDefinition item) {
        // createBuilding picks the location and placeObject is given that same location. If the
        // grid refused the object, the assertion message names the item.
        GameObject object = item.createBuilding(activity.getGameGrid());
        activity.getGameGrid().placeObject(object, object.getLocation());
        assertTrue(item.getName(), activity.getGameGrid().getObjects().contains(object));
        return object;
    }

    /**
     * One-line snapshot of the profile's counters. Equal strings before and after a restart mean
     * every listed field was restored.
     */
    private static String player(PlayerProfile p) {
        return p.getCoins() + " coins, " + p.getBells() + " stars, " + p.getExperience() + " xp, level "
                + p.getLevel() + ", staff " + p.getStaffNames() + ", trash picked up " + p.getTrashPickupCount()
                + ", days " + p.getConsecutiveDays();
    }

    private static String nests(PlayerProfile p) {
        StringBuilder nests = new StringBuilder();
        // Breeding slots come first, then inventory slots, each in its own order. The string
        // changes if any slot moves, locks, or loses its occupant or expiry.
        List<BreedingSlot> slots = new ArrayList<BreedingSlot>(p.getBreedingSlots().getSlots());
        slots.addAll(p.getInventory().getSlots());
        for (BreedingSlot slot : slots) {
            nests.append(slot.isLocked() ? "locked" : "open");
            if (slot.hasOccupant()) {
                nests.append(" " + slot.getOccupant().getObject().getName() + " until "
                        + slot.getOccupant().getExpiryTime());
            }
            nests.append("; ");
        }
        return nests.toString();
    }

    /** Every object on the map but the walkers, with place, count and harvest time. */
    private static List<String> zoo(GameGrid grid) {
        List<String> zoo = new ArrayList<String>();
        for (GameObject object : grid.getObjects()) {
            // Avatars are skipped, so only placed objects have to match after the restart.
            if (!(object instanceof Avatar)) {
                zoo.add(object.getClass().getSimpleName() + " " + object.getName() + " " + object.getLocation()
                        + (object instanceof Cage ? " x" + ((Cage) object).getAnimalCount() : "")
                        + (object instanceof TimedObject ? " from " + ((TimedObject) object).getStartTime() : ""));
            }
        }
        // Sorted so the comparison does not depend on the order in which the grid returns objects.
        Collections.sort(zoo);
        return zoo;
    }

    private static List<String> filter(List<String> zoo, String prefix) {
        List<String> found = new ArrayList<String>();
        for (String object : zoo) {
            // The trailing space keeps a prefix from matching a longer class name; for example,
            // "Cage" would not match a line starting "CageX".
            if (object.startsWith(prefix + " ")) {
                found.add(object);
            }
        }
        return found;
    }
}
