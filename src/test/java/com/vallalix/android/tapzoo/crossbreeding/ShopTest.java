/*
 * Drives each shop from the cocos2d menus and checks what its rows show, what a purchase costs and
 * pays, and what ends up on the grid and in the database. Helpers open a shop by tapping HUD and
 * menu nodes read through field(), then find rows in the purchasable list by definition name.
 * tapRow picks an item up, drop() places it with a double tap on the map centre, and tapCell moves
 * it first. Coins, experience and counts are checked on PlayerProfile and GameGrid. sql() and db()
 * flush the asynchronous writer before reading the database, so saved state matches the live
 * state. The player starts each test with 300 coins, 0 experience and 1 bell.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.GameTest;
import com.vallalix.android.tapzoo.PopupLayer;
import com.vallalix.android.tapzoo.database.AsyncDatabase;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.AchievementRegistry;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.PlacedTree;
import com.vallalix.android.tapzoo.xmas2011.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shops (J24-J29): each opened from its menu button, a row tapped, the item dropped on the map. */
public class ShopTest extends GameTest {

    /**
     * Both are set by start() right after startGame and reused by every helper and assertion in a
     * test.
     */
    private PlayerProfile player;
    private GameGrid grid;

    private void start() {
        startGame();
        player = activity.getPlayer();
        grid = activity.getGameGrid();
    }

    /** The HUD's menu button opens the main menu, unless it is open; an open build menu is closed. */
    private void openMainMenu() {
        // Lets pending animations finish before the menu state is read and tapped.
        settle();
        // With the build menu's panel open, the HUD menu icon would not open the main menu, so the
        // panel is closed first.
        if (activity.getZooView().isShopOpen()) {
            tap(((PopupLayer) field(activity.getZooView(), "shopPanel")).closeButton);
        }
        if (!activity.getZooView().isMainMenuOpen()) {
            // The icon toggles the menu, so it is tapped only when the main menu is closed.
            tap((CCNode) field(activity.getHud(), "iconHolderSprite"));
        }
    }

    private Dialog openAnimalShop() {
        openMainMenu();
        tap((CCNode) field(activity.getZooView().getMainMenu(), "animalButton"));
        // The shop opens as a Dialog, read back as the most recent dialog Robolectric saw.
        return ShadowDialog.getLatestDialog();
    }

    /** The main menu's store button opens the build menu; slot names its button there. */
    private Dialog openBuildShop(String slot) {
        openMainMenu();
        tap((CCNode) field(activity.getZooView().getMainMenu(), "storeButton"));
        // The button named by slot belongs to the shop panel that the store button just opened.
        tap((CCNode) field(field(activity.getZooView(), "shopPanel"), slot));
        return ShadowDialog.getLatestDialog();
    }

    private static ListView list(Dialog dialog) {
        return (ListView) dialog.findViewById(R.id.purchasable_list_view);
    }

    /**
     * Searches the adapter by definition name and returns -1 when no row matches; tests use that
     * to assert a row is hidden.
     */
    private static int row(Dialog dialog, String name) {
        ListAdapter adapter = list(dialog).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((PurchasableDefinition) adapter.getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The text a row shows in a view, or null when that view is hidden. */
    private static String rowText(Dialog dialog, String name, int id) {
        // Builds the row view fresh, with no recycled view, from the adapter position of the named
        // row.
        View view = list(dialog).getAdapter().getView(row(dialog, name), null, list(dialog));
        TextView text = (TextView) view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    private static String price(Dialog dialog, String name) {
        // Joins amount and currency, such as "50 coins"; a hidden part comes back null and shows
        // as "null" in the string.
        return rowText(dialog, name, R.id.amount) + " " + rowText(dialog, name, R.id.currency);
    }

    private void tapRow(Dialog dialog, String name) {
        int position = row(dialog, name);
        // Fails loudly when the row is absent, since performItemClick at -1 would fail only later
        // or not at all.
        assertTrue("no row " + name, position >= 0);
        // A null view is enough because the shop handlers go by position, and position doubles as
        // the id.
        list(dialog).performItemClick(null, position, position);
        idle(200);
    }

    /** A double tap on the map drops the item in hand where it is. */
    private void drop() {
        CGSize size = CCDirector.sharedDirector().winSize();
        // Two taps on the window centre make the double tap that places the item in hand.
        tap(size.width / 2, size.height / 2);
        tap(size.width / 2, size.height / 2);
        idle(500);
    }

    /** A single tap on a map cell: the item in hand moves there. */
    private void tapCell(int x, int y) {
        // Adding 0.5 aims at the centre of the cell, not its corner, before converting to screen
        // coordinates.
        CGPoint p = new GridPoint(x + 0.5f, y + 0.5f).toScreenPoint();
        // Screen coordinates are mapped into the grid layer's world space, which is what tap(x, y)
        // expects.
        CGPoint world = toWorld(activity.getGridLayer(), p.x, p.y);
        tap(world.x, world.y);
        idle(500);
    }

    private static long sql(String query) {
        // Pending asynchronous writes are flushed first, so a query sees what the game has already
        // saved.
        AsyncDatabase.getInstance().flush();
        return DatabaseUtils.longForQuery(
                TapZooDatabaseHelper.getDefaultInstance().getReadableDatabase(), query, null);
    }

    private static TapZooDatabaseHelper db() {
        AsyncDatabase.getInstance().flush();
        return TapZooDatabaseHelper.getDefaultInstance();
    }

    private void addToGrid(PurchasableDefinition type) {
        // Puts a building straight onto the grid, without going through a shop, to set up
        // occupancy or counts quickly.
        grid.addObject(type.createBuilding(grid));
    }

    @Test
    public void animalShopPlacesACageThenAddsTheNextAnimalToIt() {
        start();
        AnimalType reindeer = AnimalTypeRegistry.getInstance().getType("Reindeer");
        Dialog shop = openAnimalShop();
        assertTrue(shop instanceof AnimalShopDialog && shop.isShowing());
        assertEquals("Reindeer", rowText(shop, "Reindeer", R.id.purchasable_item_name));
        assertEquals("50 coins", price(shop, "Reindeer"));
        assertEquals("Collect 10 coins and 2 xp every 1 minute", rowText(shop, "Reindeer", R.id.periodic_harvest));
        assertEquals("Experience Level 2 required", rowText(shop, "Penguin", R.id.third_line_warning));
        assertEquals(-1, row(shop, "Tiger")); // more than two levels up
        assertEquals(-1, row(shop, "Liger")); // crossbred only
        assertEquals(-1, row(shop, "Panda")); // its badge is not earned

        tapRow(shop, "Reindeer");
        assertFalse(shop.isShowing());
        // Selecting an animal in the shop already completes the selection milestone, before
        // anything is placed.
        assertTrue(player.isMilestoneComplete(GameEvent.GORILLA_WAS_SELECTED));
        assertEquals(300, player.getCoins()); // charged on placing
        drop();
        Cage cage = grid.findCage(reindeer);
        assertEquals(1, cage.getAnimalCount());
        // The 50 coins are taken at the drop, and placing also gives 5 experience.
        assertEquals(250, player.getCoins());
        assertEquals(5, player.getExperience());
        assertTrue(player.isMilestoneComplete(GameEvent.GORILLA_WAS_PLACED));
        // The new cage is saved with its animal count.
        assertEquals(1, db().findBuilding("Reindeer").getAnimalCount());

        shop = openAnimalShop();
        // The owned count is appended to the name with two spaces.
        assertEquals("Reindeer  (1 Owned)", rowText(shop, "Reindeer", R.id.purchasable_item_name));
        tapRow(shop, "Reindeer");
        // A second reindeer goes into the existing cage: the same object, with still only one cage
        // on the grid.
        assertSame(cage, grid.findCage(reindeer));
        assertEquals(1, grid.getCageCount());
        assertEquals(2, cage.getAnimalCount());
        assertEquals(300 - 50 - 50 + 50, player.getCoins()); // level 2 pays 50 coins
        assertEquals(2, db().findBuilding("Reindeer").getAnimalCount());
        // Saved coins match the live purse: 300 - 50 - 50 + 50 = 250.
        assertEquals(250, sql("select coins from users"));
        // Two is the most a reindeer pen holds: the row goes.
        assertEquals(-1, row(openAnimalShop(), "Reindeer"));
    }

    @Test
    public void animalShopRefusesWhatThePlayerCannotBuyOrPlace() {
        start();
        Dialog shop = openAnimalShop();
        tapRow(shop, "Penguin"); // needs level 2
        assertTrue(shop.isShowing());

        // 40 coins is below the 50-coin price, so the tap raises the buy-more prompt instead of
        // picking the item up.
        player.setCoins(40);
        tapRow(shop, "Reindeer");
        assertTrue(shop.isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Purchasing a Reindeer costs 50 coins. You have only 40 coins. Would you like to get more coins?",
                shadowOf(prompt).getMessage().toString());
        // Accepting the prompt opens the in-app store.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof StoreDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The purse is refilled so that only the lack of space can block the next purchase.
        player.setCoins(300);
        settle();
        // Filled right before the tap, so no walking visitor frees a cell in between.
        for (int i = 0; i < 100 && grid.findSpotForType(AnimalTypeRegistry.getInstance().getType("Reindeer")) != null; i++) {
            // Restrooms are added until no spot fits a reindeer cage; the bound of 100 keeps the
            // loop finite.
            addToGrid(ObjectDefinitions.getInstance().getFacility("Restroom"));
        }
        tapRow(shop, "Reindeer");
        idle(200);
        assertTrue(shop.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You don't have a place on your map"));
        // A refused placement charges nothing and leaves no cage.
        assertEquals(300, player.getCoins());
        assertEquals(0, grid.getCageCount());
    }

    @Test
    public void hiredZookeeperWalksTheZooAndLetsMoreAnimalsBePlaced() {
        start();
        player.setExperience(100); // level 5
        for (String name : new String[] { "Reindeer", "Penguin", "Lion", "Tiger", "Liger", "Panda" }) {
            // Six cages use up the staff capacity, so the Zebra row warns instead of selling.
            addToGrid(AnimalTypeRegistry.getInstance().getType(name));
        }
        Dialog animals = openAnimalShop();
        assertEquals("Need more staff", rowText(animals, "Zebra", R.id.third_line_warning));
        tapRow(animals, "Zebra");
        assertTrue(animals.isShowing());
        animals.dismiss();

        Dialog staff = openBuildShop("staffSprite");
        assertTrue(staff instanceof StaffShopDialog);
        assertEquals("100 coins", price(staff, "ParkRanger"));
        assertEquals("Earn 5 experience from buying", rowText(staff, "ParkRanger", R.id.third_line_pitch));
        // 50 coins is below the ranger's 100, so the purchase is refused with the buy-more prompt.
        player.setCoins(50);
        tapRow(staff, "ParkRanger");
        assertTrue(staff.isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Purchasing a ParkRanger costs 100 coins. You have only 50 coins."));
        assertEquals(0, grid.countByName("RangerAvatar"));
        player.setCoins(300);
        settle(); // a row takes one tap in half a second (real time)
        tapRow(staff, "ParkRanger");
        assertFalse(staff.isShowing());
        assertEquals(1, grid.countByName("RangerAvatar"));
        // 300 - 100 = 200 coins, and 100 + 5 = 105 experience from the ranger's purchase bonus.
        assertEquals(200, player.getCoins());
        assertEquals(105, player.getExperience());
        assertEquals(1, sql("select count(*) from staff_members where staff_member_name = 'ParkRanger'"));

        staff = openBuildShop("staffSprite");
        assertEquals("ParkRanger  (1 Owned)", rowText(staff, "ParkRanger", R.id.purchasable_item_name));
        // With one ranger owned, another tap is refused: the shop stays open and the coins stay at
        // 200.
        tapRow(staff, "ParkRanger");
        assertTrue(staff.isShowing());
        assertEquals(200, player.getCoins());
        staff.dismiss();

        animals = openAnimalShop();
        tapRow(animals, "Zebra");
        drop();
        // The hired ranger frees capacity for a seventh cage, and the Zebra takes 150 of the 200
        // coins, leaving 50.
        assertEquals(1, grid.findCage(AnimalTypeRegistry.getInstance().getType("Zebra")).getAnimalCount());
        assertEquals(7, grid.getCageCount());
        assertEquals(50, player.getCoins());
    }

    @Test
    public void treeIsBoughtPlacedAndGrowsToBeCollected() {
        start();
        Dialog shop = openBuildShop("treesSprite");
        assertTrue(shop instanceof TreesDialog);
        assertEquals("20 coins", price(shop, "OakTree"));
        assertEquals("Collect 5 coins and 1 xp every 2 minutes", rowText(shop, "OakTree", R.id.periodic_harvest));
        assertEquals("Experience Level 2 required", rowText(shop, "PalmTree", R.id.third_line_warning));
        tapRow(shop, "OakTree");
        drop();
        assertEquals(1, grid.countByName("OakTree"));
        assertEquals(280, player.getCoins());
        // Buying the oak costs 20 coins and gives 2 experience.
        assertEquals(2, player.getExperience());
        assertEquals("OakTree", db().getTrees().get(0).getName());

        // Waits the two-minute harvest period plus 2 s, so the tree is ready when tapped.
        idle(2 * 60 * 1000 + 2000);
        PlacedTree tree = null;
        // Keeps the last PlacedTree found; only one tree is on the grid.
        for (GameObject object : grid.getObjects()) {
            if (object instanceof PlacedTree) {
                tree = (PlacedTree) object;
            }
        }
        tap(activity.getGridLayer().getSprite(tree).getSprite());
        idle(500);
        // Harvest adds 5 coins and 1 xp: 280 + 5 = 285 coins and 2 + 1 = 3 xp.
        assertEquals(285, player.getCoins());
        assertEquals(3, player.getExperience());
    }

    @Test
    public void supportStructureIsBoughtAndPlaced() {
        start();
        Dialog shop = openBuildShop("supportStructuresSprite");
        assertTrue(shop instanceof SupportStructuresShopDialog);
        assertEquals("80 coins", price(shop, "Restroom"));
        assertEquals(-1, row(shop, "Fountain")); // level 3
        tapRow(shop, "Restroom");
        drop();
        assertEquals(1, grid.countByName("Restroom"));
        // 300 - 80 = 220 coins, and the restroom gives 3 experience.
        assertEquals(220, player.getCoins());
        assertEquals(3, player.getExperience());
        assertEquals("Restroom", db().getSupportStructures().get(0).getName());
        // Four more restrooms make five, which the row then reports as the most one may own.
        for (int i = 0; i < 4; i++) {
            addToGrid(ObjectDefinitions.getInstance().getFacility("Restroom"));
        }
        shop = openBuildShop("supportStructuresSprite");
        assertEquals("Max owned - Cannot purchase any more", rowText(shop, "Restroom", R.id.third_line_warning));
        tapRow(shop, "Restroom");
        assertTrue(shop.isShowing());
        // A tap on a maxed row keeps the shop open and charges nothing.
        assertEquals(220, player.getCoins());
    }

    @Test
    public void sidewalkTilesAreBoughtAndPlaced() {
        start();
        // Buys one tile per pass, and the assertions check the running totals of 1 and 2 tiles and
        // 295 and 290 coins.
        for (int i = 1; i <= 2; i++) {
            Dialog shop = openBuildShop("sidewalksSprite");
            assertTrue(shop instanceof SidewalksShopDialog);
            assertEquals("5 coins", price(shop, "StoneSidewalk"));
            tapRow(shop, "StoneSidewalk");
            if (i == 2) { // dragged to another cell before the drop
                tapCell(5, 5);
            }
            drop();
            assertEquals(i, grid.countByName("StoneSidewalk"));
            assertEquals(300 - 5 * i, player.getCoins());
        }
        // The second tile was moved to (5, 5) before its drop, so that cell is now sidewalk.
        assertTrue(grid.isOnSidewalk(new GridPoint(5, 5)));
        assertEquals(2, sql("select count(*) from non_interactive_grid_objects where name = 'StoneSidewalk'"));
    }

    @Test
    public void wallsDecorationsAndRiversAreBoughtAndPlaced() {
        start();
        Dialog shop = openBuildShop("wallsSprite");
        assertTrue(shop instanceof WallsDialog);
        assertEquals("10 coins", price(shop, "WoodFence"));
        tapRow(shop, "WoodFence");
        drop();

        shop = openBuildShop("decorationsSprite");
        assertTrue(shop instanceof DecorationsDialog);
        assertEquals(-1, row(shop, "GoldenStatue"));
        assertEquals("2 bells", price(shop, "Statue"));
        tapRow(shop, "Statue"); // one bell only
        assertTrue(shop.isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Purchasing a Statue costs 2 bells. You have only 1 bells."));
        // Lets the row accept a new tap after the one just refused.
        settle();
        tapRow(shop, "FlowerBed");
        drop();

        shop = openBuildShop("riversSprite");
        assertTrue(shop instanceof com.vallalix.android.tapzoo.model.RiversDialog);
        tapRow(shop, "RiverStraight");
        drop();

        assertEquals(1, grid.countByName("WoodFence"));
        assertEquals(1, grid.countByName("FlowerBed"));
        assertEquals(1, grid.countByName("RiverStraight"));
        // The fence, bed and river come to 40 of the 300 coins, and the refused statue leaves the
        // single bell unspent.
        assertEquals(300 - 10 - 15 - 15, player.getCoins());
        assertEquals(1, player.getBells());
        assertEquals(3, sql("select count(*) from non_interactive_grid_objects"
                + " where name in ('WoodFence', 'FlowerBed', 'RiverStraight')"));

        // The golden statue is the badge of crossbreeding a liger: it shows once that is done.
        activity.getAchievementManager().getState(AchievementRegistry.getInstance().getAchievement("b2")).complete();
        shop = openBuildShop("decorationsSprite");
        assertEquals("300 coins", price(shop, "GoldenStatue"));
    }
}
