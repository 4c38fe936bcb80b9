/*
 * Checks the game's rules against the real model classes inside a Robolectric application. Each
 * test starts from a freshly opened database helper and a fixed wall clock. Setup gives
 * TextureLoader its context, opens the database and fixes the clock before any model object is
 * made. Teardown flushes queued writes before it closes the database. Most tests get their objects
 * from the helper's create methods, while the last one builds each loader straight from its asset
 * file, so a broken asset fails there.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.database.AsyncDatabase;
import com.vallalix.android.tapzoo.database.DatabaseTable;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.iap.IapPriceTable;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.notification.NotificationRegistry;
import com.vallalix.android.tapzoo.util.TextureLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's rules through its own model classes, on the database as the start opens it. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * Milliseconds in a day and in an hour, the units for every clock setting and visit offset
     * below.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long HOUR = DAY / 24;

    private TapZooDatabaseHelper db;

    @Before
    public void openDatabase() {
        AppConfig.TEST_MODE = true;
        Application app = RuntimeEnvironment.getApplication();
        // The asset loaders open their files through TextureLoader, so it needs the application
        // context before any model loads.
        TextureLoader.setContext(app);
        db = TapZooDatabaseHelper.getInstance(app);
        AsyncDatabase.getInstance().resume();
        DatabaseTable.enable();
        // A zero offset and a fixed time of 1000 days plus 15 hours make day changes, streaks and
        // timers come out the same on every run.
        WallClock.getInstance().setTimeOffset(0);
        WallClock.getInstance().setTime(1000 * DAY + 15 * HOUR);
    }

    @After
    public void closeDatabase() {
        // Queued writes are flushed first, so none is left to run against a database that is
        // already closed.
        AsyncDatabase.getInstance().flush();
        db.close();
    }

    @Test
    public void levelsComeFromExperienceAndEachLevelPaysItsReward() {
        ExperienceLevels levels = ExperienceLevels.getInstance();
        assertEquals(1, levels.levelForExperience(0));
        assertEquals(1, levels.levelForExperience(9));
        assertEquals(2, levels.levelForExperience(10));
        assertEquals(3, levels.levelForExperience(30));
        // Adding 34 experience passes both 10 and 30, so the player rises two levels and is paid
        // both rewards: 300 starting coins, plus 50 for level 2, plus 100 for level 3. The next
        // threshold, for level 4, is 60.
        PlayerProfile player = db.createPlayer();
        player.addExperience(34);
        assertEquals(3, player.getLevel());
        assertEquals(300 + 50 + 100, player.getCoins());
        assertEquals(60, player.getNextLevelExperience());
    }

    @Test
    public void breedingSlotsCostMoreEachTimeAndStopAtEight() {
        // The player starts with 5000 coins and, as the first expected values show, 50 bells.
        PlayerProfile player = new PlayerProfile(5000, 0, 50, 0, 0, 0);
        BreedingSlots nursery = db.createBreedingSlots();
        player.setBreedingSlots(nursery);
        assertEquals(1, nursery.getSlots().size());
        // The first four purchases cost 100, 200, 500 and 1000 coins and no bells; the last four
        // cost no coins and 2, 5, 10 and 20 bells. For example, 4900 - 200 = 4700 after the second
        // purchase, and 50 - 2 = 48 after the fifth.
        long[] coins = { 4900, 4700, 4200, 3200, 3200, 3200, 3200, 3200 };
        long[] stars = { 50, 50, 50, 50, 48, 43, 33, 13 };
        for (int i = 0; i < 8; i++) {
            // The last slot is always the locked one to buy. The list grows from 1 to 8, so each
            // purchase but the eighth adds a slot, and nothing is left locked at the end.
            BreedingSlot locked = nursery.getSlot(nursery.getSlots().size() - 1);
            player.purchaseBreedingSlot(locked);
            assertFalse(locked.isLocked());
            assertEquals(coins[i], player.getCoins());
            assertEquals(stars[i], player.getBells());
        }
        assertEquals(8, nursery.getSlots().size());
        for (BreedingSlot slot : nursery.getSlots()) {
            assertFalse(slot.isLocked());
        }
    }

    @Test
    public void placementKeepsOnePenAnAnimalAndBuildingsApartOnTheLand() {
        GameGrid grid = db.createGameGrid();
        AnimalType reindeer = AnimalTypeRegistry.getInstance().getType("Reindeer");
        Cage pen = (Cage) reindeer.createBuilding(grid);
        grid.addObject(pen);
        assertTrue(grid.getObjects().contains(pen));
        // findSpotForType gives a spot free of overlap, so this pen is refused only because the
        // grid already holds a reindeer pen.
        assertFalse(grid.canAddObject(new Cage(reindeer, grid.findSpotForType(reindeer))));

        ShopObjectDefinition oak = ObjectDefinitions.getInstance().getTree("OakTree");
        // A tree on the pen's own cell overlaps the pen; the next line's tree at x = width sits
        // one column past the land's right edge.
        assertFalse(grid.canAddObject(new PlacedTree(oak, pen.getLocation())));
        assertFalse(grid.canAddObject(new PlacedTree(oak, new GridPoint(grid.getLevel().getWidth(), 0))));
        GridPoint free = grid.findSpotForType(oak);
        assertTrue(grid.canAddObject(new PlacedTree(oak, free)));

        // Sidewalks and trash, the walking layer, share cells with each other only.
        grid.addObject(new SidewalkTile(NonInteractiveObjectTypes.getInstance().getByName("StoneSidewalk"), free));
        assertTrue(grid.canAddObject(new TrashItem(free)));
        assertFalse(grid.canAddObject(new PlacedTree(oak, free)));
        // Trash is bounded by the land just as the tree is, even though it may share a sidewalk
        // cell.
        assertFalse(grid.canAddObject(new TrashItem(new GridPoint(grid.getLevel().getWidth(), 0))));
    }

    @Test
    public void goalCompletesFromPlayAndPaysItsCoinsAndExperience() {
        GameGrid grid = db.createGameGrid();
        PlayerProfile player = db.createPlayer();
        AchievementManager goals = new AchievementManager(grid, player);
        // a1 is active from the start, but it cannot start until a reindeer pen stands on the
        // grid; a2 waits behind a1.
        Goal first = goals.getState(AchievementRegistry.getInstance().getAchievement("a1"));
        Goal second = goals.getState(AchievementRegistry.getInstance().getAchievement("a2"));
        assertTrue(first.isActive());
        assertFalse(first.canStart());
        assertFalse(second.isActive());

        grid.addObject(AnimalTypeRegistry.getInstance().getType("Reindeer").createBuilding(grid));
        assertTrue(first.canStart());
        // complete() both pays the reward and moves the chain on, which is why a2 turns active
        // afterwards.
        first.complete();
        // a1 pays 20 coins and 5 experience. Those 5 points stay under the 10 that level 2 needs,
        // so no level reward is added to the 300 starting coins.
        assertEquals(300 + 20, player.getCoins());
        assertEquals(5, player.getExperience());
        assertTrue(first.isComplete());
        assertTrue(second.isActive());
    }

    @Test
    public void loginStreakCountsOnlyConsecutiveDays() {
        PlayerProfile player = new PlayerProfile(0, 0, 0, 0, 0, 0);
        // Visits traced as times after day 1000 starts. 15:00 and 23:00 on day 1000 give 1. 01:00
        // on day 1001, only ten hours later, gives 2 because the day changed. 22:00 on day 1001
        // stays at 2. 01:00 on day 1003 skips day 1002, so the streak resets to 1.
        long[] visits = { 0, 8 * HOUR, DAY - 14 * HOUR, DAY + 7 * HOUR, 3 * DAY - 14 * HOUR };
        int[] streak = { 1, 1, 2, 2, 1 };
        for (int i = 0; i < visits.length; i++) {
            WallClock.getInstance().setTime(1000 * DAY + 15 * HOUR + visits[i]);
            player.updateDailyStreak();
            assertEquals("visit " + i, streak[i], player.getConsecutiveDays());
        }
    }

    @Test
    public void loadersReadTheAssetFiles() {
        TextureLoader files = TextureLoader.getInstance();
        // Each loader is built from its own reader rather than taken from the shared instances, so
        // this test reads the asset files themselves.
        ObjectDefinitions objects = new ObjectDefinitions(files.openReader("Parameters/GameObjectTypes.csv"));
        assertNotNull(objects.getTree("OakTree"));
        assertNotNull(objects.getFacility("Restroom"));
        assertFalse(objects.getZookeepers().isEmpty());
        AnimalTypeRegistry animals = new AnimalTypeRegistry(files.openReader("Parameters/AnimalObjectTypes.csv"),
                files.openReader("Parameters/LockedAnimals.csv"));
        assertFalse(animals.getType("Reindeer").isLocked());
        assertTrue(animals.getType("Panda").isLocked());
        NonInteractiveObjectTypes decor = new NonInteractiveObjectTypes(
                files.openReader("Parameters/GameObjectTypesNonInteractive.csv"),
                files.openReader("Parameters/LockedNoninteractive.csv"));
        assertNotNull(decor.getByName("FrontGateEast"));
        assertNotNull(decor.getByName("FrontGateWest"));
        // VisitorBoy is not among the non-interactive types, so the lookup gives null rather than
        // an entry.
        assertNull(decor.getByName("VisitorBoy"));
        assertFalse(decor.getSidewalkTypes().isEmpty());
        ExperienceLevels levels = new ExperienceLevels();
        levels.loadLevels();
        assertEquals(50, levels.getCoinRewardAt(2));
        assertNotNull(new AchievementRegistry().getAchievement("b1"));
        // Layout 4 must be wider than layout 3. Layout 3 must hold two rects and have a positive
        // idle capacity.
        MapLayout first = new MapLayout(3);
        MapLayout next = new MapLayout(4);
        assertEquals(2, first.getRects().size());
        assertTrue(next.getWidth() > first.getWidth() && first.getIdleCapacity() > 0);
        NotificationRegistry notifications = new NotificationRegistry(
                files.openReader("Parameters/LocalNotifications.csv"));
        for (String name : new String[] { "Tutorial", "Inactive", "Breeding-finished", "Harvesting-1",
                "Harvesting-2", "Harvesting-moreThan2", "Land_expansion-finished" }) {
            assertNotNull(name, notifications.getNotification(name));
        }
        // Every product sold needs a price in IapPriceTable under its SKU; the SKU is also used as
        // the failure message.
        for (IapProduct product : IapProduct.allProducts) {
            assertNotNull(product.getSku(), IapPriceTable.getInstance().getPrice(product.getSku()));
        }
    }
}
