/*
 * Robolectric tests for play on the map: collecting from cages and trees, idle trash, moving and
 * selling items, walkers and boats, and land expansion. Input goes in as screen taps and drags at
 * cell centres computed by cell(). Menus are reached through tapMenuButton and by reading layer
 * fields by reflection, and shop rows are picked by name. Results are read back from the
 * activity's GameGrid and PlayerProfile. Saved state is checked by flushing AsyncDatabase and
 * reading TapZooDatabaseHelper. Short waits use idle, and long absences use resumeLater, which
 * moves the server clock so that a pause and resume resync WallClock.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.AvatarNode;
import com.vallalix.android.tapzoo.actor.BoatSprite;
import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.crossbreeding.LandUpgradeDialog;
import com.vallalix.android.tapzoo.crossbreeding.StaffShopDialog;
import com.vallalix.android.tapzoo.crossbreeding.TreesDialog;
import com.vallalix.android.tapzoo.database.AsyncDatabase;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.Boat;
import com.vallalix.android.tapzoo.model.PurchasableDefinition;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.Avatar;
import com.vallalix.android.tapzoo.model.Cage;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.TimedObject;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.notification.NotificationAction;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/**
 * The map (J17-J23): collecting, trash, moving, selling, walkers and land. J16 (pan and pinch-zoom
 * within the bounds) is board/BoardTest's camera test.
 */
public class MapTest extends GameTest {

    private GameScene scene() {
        return activity.getZooView();
    }

    private GameGrid grid() {
        return activity.getGameGrid();
    }

    private PlayerProfile player() {
        return activity.getPlayer();
    }

    private CameraLayer camera() {
        // The board's parent is expected to be the CameraLayer, whose position reflects panning.
        return (CameraLayer) scene().getBoard().getParent();
    }

    /** A layer of the scene or of the map. */
    private <T> T layer(Class<T> type) {
        // The scene's child list is copied first so that addAll does not change the scene itself;
        // scene layers are searched before map layers, and null means no match.
        List<CCNode> children = new ArrayList<CCNode>(scene().getChildren());
        children.addAll(camera().getChildren());
        for (CCNode child : children) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** The world point of the centre of a grid cell. */
    private CGPoint cell(float x, float y) {
        // Adding 0.5 to both axes aims at the cell's centre; the grid point becomes a screen
        // point, then a world point relative to the grid layer.
        CGPoint p = new GridPoint(x + 0.5f, y + 0.5f).toScreenPoint();
        return toWorld(scene().getGridLayer(), p.x, p.y);
    }

    /** A tap on a cell, given time to count as a single tap. */
    private void tapCell(GridPoint at) {
        CGPoint p = cell(at.x, at.y);
        tap(p.x, p.y);
        // The 400 ms gap keeps the tap from pairing with a following tap into a double tap.
        idle(400);
    }

    private void doubleTapCell(GridPoint at) {
        CGPoint p = cell(at.x, at.y);
        tap(p.x, p.y);
        // Two taps with no gap form a double tap, which confirms the placement of a new or moved
        // item.
        tap(p.x, p.y);
        idle(400);
    }

    /** One finger from a to b. */
    private void drag(CGPoint a, CGPoint b) {
        touch(MotionEvent.ACTION_DOWN, a.x, a.y);
        // Ten moves about a frame (16 ms) apart; move i lands at a + (b - a) * i / 10. For a.x =
        // 700 and b.x = 100, move 1 is at 640 and move 10 is at 100.
        for (int i = 1; i <= 10; i++) {
            idle(16);
            touch(MotionEvent.ACTION_MOVE, a.x + (b.x - a.x) * i / 10, a.y + (b.y - a.y) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, b.x, b.y);
        idle(400);
    }

    /** Drags the map far to the left; the camera's x then. */
    private float panFarLeft() {
        for (int i = 0; i < 5; i++) {
            // Five 600-pixel swipes to the left push the camera to its bound; the returned x lets
            // tests compare bounds before and after a land upgrade.
            drag(CGPoint.ccp(700, 240), CGPoint.ccp(100, 240));
        }
        return camera().getPosition().x;
    }

    /** A button of a panel; the panels take one tap a second (real time). */
    private void tapButton(CCNode button) throws Exception {
        // Real time is needed because panels accept at most one tap a second by the wall clock,
        // which idle does not advance.
        Thread.sleep(1000);
        tap(button);
        idle(500);
    }

    /** Main menu, build menu, then one of its shops. */
    private void openBuildShop(String slot) throws Exception {
        tapMenuButton("storeButton");
        BuildMenuLayer shops = layer(BuildMenuLayer.class);
        // Reads the named CCNode field of the build menu by reflection; a wrong name fails with
        // NoSuchFieldException.
        tapButton((CCNode) BuildMenuLayer.class.getDeclaredField(slot).get(shops));
    }

    /** Main menu, tools, then the move or sell button. */
    private void tool(String button) throws Exception {
        tapMenuButton("otherButton");
        ZooMenuLayer tools = layer(ZooMenuLayer.class);
        tapButton((CCNode) ZooMenuLayer.class.getDeclaredField(button).get(tools));
    }

    /** Buys an oak tree in the trees shop and drops it on the cell. */
    private TimedObject plantTree(GridPoint at) throws Exception {
        openBuildShop("treesSprite");
        pick(shownDialog(TreesDialog.class), "OakTree");
        // The first tap places the tree's preview on the cell and the double tap confirms it; the
        // first OakTree is returned, so the map must hold no other.
        tapCell(at);
        doubleTapCell(at);
        return (TimedObject) named("OakTree").get(0);
    }

    /** Clicks the row of a build-menu shop's list. */
    private void pick(Dialog shop, String name) {
        ListView list = shop.findViewById(R.id.purchasable_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every matching row is clicked, not only the first; the position doubles as the item
            // id.
            if (((PurchasableDefinition) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
                idle(500);
            }
        }
    }

    /** The avatars on the map: visitors and zookeepers. */
    private List<GameObject> walkers() {
        List<GameObject> walkers = new ArrayList<GameObject>();
        for (GameObject object : grid().getObjects()) {
            if (object instanceof Avatar) {
                walkers.add(object);
            }
        }
        return walkers;
    }

    private List<GameObject> named(String name) {
        List<GameObject> found = new ArrayList<GameObject>();
        for (GameObject object : grid().getObjects()) {
            if (object.getName().equals(name)) {
                found.add(object);
            }
        }
        return found;
    }

    /** Level 3 (30 experience), added as harvests add it; the level-up dialog is closed. */
    private void reachLevel3() {
        // Adds only what is missing to reach 30: at 12 experience it adds 18, and at 30 or more it
        // adds 0. Every shown dialog, including the level-up one, is then dismissed.
        player().addExperience(Math.max(0, 30 - player().getExperience()));
        idle(1000);
        for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        idle(200);
    }

    private void flushDatabase() {
        AsyncDatabase.getInstance().flush();
        // The idle lets the callbacks of the flushed writes run before the database is read.
        idle(500);
    }

    private static CCLabel label(CCNode node, String text) {
        if (node instanceof CCLabel && text.equals(((CCLabel) node).getString())) {
            return (CCLabel) node;
        }
        // Depth-first search for the label; a node with no children may return null, which counts
        // as an empty list.
        for (CCNode child : node.getChildren() == null ? new ArrayList<CCNode>() : node.getChildren()) {
            CCLabel found = label(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // J17
    @Test
    public void tappingAReadyCageCollectsCoinsAndExperienceForEachAnimal() throws Exception {
        startGame();
        buyAnimal("Reindeer");
        // A second reindeer joins the first one's cage rather than building another.
        buyAnimal("Reindeer");
        assertEquals(1, named("Reindeer").size());
        Cage cage = (Cage) named("Reindeer").get(0);
        assertEquals(2, cage.getAnimalCount());
        idle(61000);
        AgentSprite sprite = scene().getGridLayer().getSprite(cage);
        CCNode coin = null;
        for (CCNode child : sprite.getSprite().getChildren()) {
            // Keeps the last child of the cage sprite with that tag, which is the coin shown when
            // the cage is ready.
            coin = child.getTag() == 9876 ? child : coin;
        }
        assertTrue(coin.getVisible());

        long coins = player().getCoins();
        long xp = player().getExperience();
        tapCell(cage.getLocation());
        // Reindeer: 10 coins and 2 experience an animal.
        assertEquals(coins + 2 * 10, player().getCoins());
        assertEquals(xp + 2 * 2, player().getExperience());
        assertFalse(coin.getVisible());
        // The floating label shows the totals for both animals, not the amount for one.
        assertTrue(label(sprite.getSprite(), "+ 20 coins, 4 experience").getVisible());
        // Collecting restarts the cage's timer at the current game time.
        assertEquals(WallClock.getTimeInMillis(), cage.getStartTime(), 1000);
        assertFalse(cage.isReady());
    }

    // J18
    @Test
    public void tappingAnItemThatIsNotReadyShowsTheTimeLeft() throws Exception {
        startGame();
        TimedObject tree = plantTree(new GridPoint(6, 6));
        idle(30000);
        long coins = player().getCoins();
        // After 30 seconds the tree is not grown, so the tap shows a toast and pays nothing.
        tapCell(tree.getLocation());
        idle(500);
        StatusHudLayer hud = scene().getHud();
        assertEquals("OakTree ready in 1 minute", hud.toastLabel.getString());
        // A y position of 0 means the toast has slid fully into view.
        assertEquals(0, hud.toastSprite.getPosition().y, 0.01);
        assertEquals(coins, player().getCoins());

        // Once grown, the same tap collects the tree.
        idle(91000);
        tapCell(tree.getLocation());
        assertEquals(coins + 5, player().getCoins());
        assertNotNull(label(scene().getGridLayer().getSprite(tree).getSprite(), "+ 5 coins, 1 experience"));
    }

    // J19
    @Test
    public void idleTrashFromLevelThreeIsSavedAndPickedUpForCoins() {
        startGame();
        // Idle minutes below level 3 bring nothing; at level 3 they bring a piece at once.
        idle(150000);
        assertTrue(grid().getTrashItems().isEmpty());
        reachLevel3();
        List<TrashItem> trash = grid().getTrashItems();
        assertEquals(1, trash.size());
        TrashItem item = trash.get(0);
        flushDatabase();
        // The new trash piece is saved in the database as well as placed on the grid.
        assertEquals(1, TapZooDatabaseHelper.getDefaultInstance().getTrash().size());

        // The piece lies anywhere: the map is dragged to bring it to the middle of the screen.
        drag(cell(item.getLocation().x, item.getLocation().y), CGPoint.ccp(400, 240));
        long coins = player().getCoins();
        tapCell(item.getLocation());
        assertTrue(grid().getTrashItems().isEmpty());
        long gained = player().getCoins() - coins;
        // Picking up trash pays between 1 and 6 coins, and the label shows the exact amount.
        assertTrue(gained >= 1 && gained <= 6);
        assertNotNull(label(scene().getGridLayer(), "+ " + gained + " coins"));
        // The trash sprite is removed from the grid layer too, not just from the model.
        for (AgentSprite sprite : scene().getGridLayer().getAllSprites()) {
            assertNotEquals(item, sprite.getEntity());
        }
        flushDatabase();
        assertTrue(TapZooDatabaseHelper.getDefaultInstance().getTrash().isEmpty());
    }

    // J19: the cap
    @Test
    public void idleTrashStopsAtTheMapsCapacity() {
        startGame();
        reachLevel3();
        // Hours away: on resume the clock comes back from the server that much later.
        resumeLater(5 * 60 * 60 * 1000L, () -> grid().getTrashItems().size() > 1);
        // A further idle lets spawning settle so the count is final.
        idle(3000);
        // The expected count is the lower of the level's idle capacity and 20; with a capacity of
        // 15, for example, 15 pieces are expected.
        int capacity = Math.min(grid().getLevel().getIdleCapacity(), 20);
        assertTrue(capacity > 1);
        assertEquals(capacity, grid().getTrashItems().size());
        // Five more minutes add nothing once the cap is reached.
        idle(300000);
        assertEquals(capacity, grid().getTrashItems().size());
    }

    // J20
    @Test
    public void aMovedItemStaysWhereItWasDroppedAfterARestart() throws Exception {
        startGame();
        TimedObject tree = plantTree(new GridPoint(6, 6));
        tool("moveButton");
        tapCell(tree.getLocation());
        drag(cell(6, 6), cell(9, 2));
        doubleTapCell(new GridPoint(9, 2));
        GridPoint moved = tree.getLocation();
        // The drop may settle on a neighbouring cell, so only a distance of one is required.
        assertTrue(moved.distanceTo(new GridPoint(9, 2)) <= 1);
        // Flushing before the restart makes the new location the one that gets loaded.
        flushDatabase();

        restartGame();
        List<GameObject> trees = named("OakTree");
        assertEquals(1, trees.size());
        assertEquals(moved, trees.get(0).getLocation());
    }

    // J20: what counts as a free spot
    @Test
    public void aDraggedItemOnlyLandsOnFreeCellsInsideTheMap() throws Exception {
        startGame();
        TimedObject tree = plantTree(new GridPoint(6, 6));
        // Walkers off the map, so that none stands on the edge cell where the tree stops.
        for (GameObject walker : walkers()) {
            grid().removeAvatar((Avatar) walker);
        }
        tool("moveButton");
        AgentSprite sprite = scene().getGridLayer().getSprite(tree);

        // Onto the east gate: the tree takes the nearest free cell.
        GridPoint gate = named("FrontGateEast").get(0).getLocation();
        tapCell(tree.getLocation());
        drag(cell(6, 6), cell(gate.x, gate.y));
        GridPoint shown = sprite.gridPosition();
        // The gate's cells are taken, so the preview settles on the nearest free cell instead.
        assertNotEquals(gate, shown);
        assertTrue(shown.distanceTo(gate) <= 2);
        // Far off the map: it stops at the map's edge.
        drag(cell(gate.x, gate.y), cell(30, 30));
        shown = sprite.gridPosition();
        // Dragging past the map clamps the preview to coordinate 11 on at least one axis, the edge
        // of this map.
        assertTrue(shown.x == 11 || shown.y == 11);
        // The clamped cell is a legal place for the tree, so the double tap can drop it there.
        assertTrue(grid().canMoveTo(tree, shown));
        doubleTapCell(shown);
        assertEquals(shown, tree.getLocation());
    }

    // J20: outside tests a refused add is reported and play goes on; the cells under what is there stay taken
    @Test
    public void aRefusedAddLeavesTheCellsUnderOtherObjectsTaken() throws Exception {
        startGame();
        TimedObject tree = plantTree(new GridPoint(6, 6));
        int free = grid().getFreeCellCount();
        // With test mode off, the refused add is reported as a crash report instead of failing the
        // test; test mode is restored right after.
        AppConfig.TEST_MODE = false;
        grid().addObject(new Cage(AnimalTypeRegistry.getInstance().getType("Penguin"), tree.getLocation()));
        AppConfig.TEST_MODE = true;
        assertEquals(1, server.crashReports.size());
        // The refused cage on the tree's cell leaves the tree's cells taken and the free count
        // unchanged.
        assertFalse(grid().isFree(tree.getLocation()));
        assertEquals(free, grid().getFreeCellCount());
    }

    // J21
    @Test
    public void sellingAnItemAsksFirstThenRemovesItAndPays() throws Exception {
        startGame();
        TimedObject tree = plantTree(new GridPoint(6, 6));
        tool("sellButton");
        long coins = player().getCoins();
        tapCell(tree.getLocation());
        // answerAlert confirms the prompt and returns its message, so the question and the price
        // are checked together.
        assertEquals("Are you sure you want to sell this OakTree for 10 coins?", answerAlert(true));
        assertTrue(named("OakTree").isEmpty());
        assertEquals(coins + 10, player().getCoins());
        flushDatabase();
        // The sale also deletes the tree from the saved data.
        assertTrue(TapZooDatabaseHelper.getDefaultInstance().getTrees().isEmpty());
    }

    // J21: the warnings
    @Test
    public void aCageWhoseAnimalIsBreedingOrACrossbreedParentIsNotSold() throws Exception {
        startGame();
        buyAnimal("Reindeer");
        buyAnimal("Reindeer");
        breed("Reindeer");
        reachLevel3();
        // Extra coins pay for the lion bought after reaching level 3.
        player().addCoins(300);
        buyAnimal("Lion");
        // What the crossbreeding dialog does when it starts a liger (a lion and a tiger's).
        player().getInventory().getSlots().get(0).occupy(new Countdown(AnimalTypeRegistry.getInstance().getType("Liger")));
        Cage reindeer = (Cage) named("Reindeer").get(0);
        Cage lion = (Cage) named("Lion").get(0);
        tool("sellButton");
        long coins = player().getCoins();

        tapCell(reindeer.getLocation());
        // Here answerAlert only dismisses the warning; no sale happens.
        assertEquals("You have something breeding. You can't sell this until it's finished!", answerAlert(true));
        tapCell(lion.getLocation());
        assertEquals("You have something crossbreeding. You can't sell this until it's finished!", answerAlert(true));
        assertTrue(grid().getObjects().contains(reindeer));
        assertTrue(grid().getObjects().contains(lion));
        assertEquals(coins, player().getCoins());
    }

    // J22
    @Test
    public void visitorsZookeepersWavesAndBoatsMove() throws Exception {
        startGame();
        List<GameObject> walkers = walkers();
        assertFalse(walkers.isEmpty());
        openBuildShop("staffSprite");
        pick(shownDialog(StaffShopDialog.class), "ParkRanger");
        idle(1000);
        GameObject ranger = named("RangerAvatar").get(0);
        walkers.add(ranger);
        // Level 3 readies the "Growing Zoo" goal; claiming it (as the achievements list does) gives a sailboat.
        reachLevel3();
        // Every goal that can start is completed, as claiming it would, which adds the sailboat.
        for (Goal goal : activity.getAchievementManager().getActiveStates()) {
            if (goal.canStart()) {
                goal.complete();
            }
        }
        assertEquals(1, player().getBoats().size());
        idle(1000);
        // Snapshots of the wave positions on the map layer and the boat positions on the path
        // layer.
        List<CGPoint> waves = positions(layer(ZooMapLayer.class));
        List<CGPoint> boats = positions(layer(CharacterPathLayer.class));
        assertEquals(1, boats.size());
        List<GridPoint> places = new ArrayList<GridPoint>();
        for (GameObject walker : walkers) {
            places.add(walker.getLocation());
        }

        idle(15000);
        for (int i = 0; i < walkers.size(); i++) {
            // After 15 seconds every walker, the new ranger included, has left its cell; the
            // walker's name labels any failure.
            assertNotEquals(walkers.get(i).getName(), places.get(i), walkers.get(i).getLocation());
        }
        assertNotEquals(waves, positions(layer(ZooMapLayer.class)));
        assertNotEquals(boats, positions(layer(CharacterPathLayer.class)));
    }

    // Issue 26, find 6: a walker back on the map is attached once.
    @Test
    public void aWalkerThatLeavesAndComesBackIsAttachedOnce() {
        startGame();
        int[] adds = new int[1];
        // A parent that counts addChild calls, to detect a walker attached twice.
        CCNode parent = new CCNode() {
            @Override
            public void addChild(CCNode child, int z) {
                adds[0]++;
                super.addChild(child, z);
            }
        };
        scene().addChild(parent);
        Avatar walker = new Avatar(((Avatar) named("VisitorGirl").get(0)).getAvatarType(),
                new GridPoint(1, 2), Direction.north, grid());
        AvatarNode node = (AvatarNode) walker.createNode();
        // Taking the walker off the map and scheduling an attach, then bringing it back, must
        // still attach its node only once.
        walker.moveTo(null);
        node.scheduleAddChild(parent);
        idle(100);
        walker.moveTo(new GridPoint(1, 2));
        idle(500);
        assertEquals(1, adds[0]);
    }

    // Issue 26, find 19: a boat with one sail frame shows its heading, not its idle loop.
    @Test
    public void aBoatWithOneSailFrameShowsItsHeading() {
        startGame();
        BoatSprite boat = new BoatSprite(new Boat("Sailboat", "Sailboat", 1, 2, 100));
        scene().addChild(boat.getSprite());
        // The sprite is refreshed and shown before the heading changes, so the idle state runs
        // first.
        boat.refresh();
        idle(500);
        boat.setDirection(Direction.north);
        idle(500);
        // The texture cache returns the same instance for the same image, so assertSame checks
        // that the sprite shows the north-facing frame.
        assertSame(CCTextureCache.sharedTextureCache().addImage("Sailboat_ul-1.png"), boat.getSprite().getTexture());
    }

    private static List<CGPoint> positions(CCNode layer) {
        List<CGPoint> points = new ArrayList<CGPoint>();
        for (CCNode child : layer.getChildren()) {
            // New points are copied because the nodes' own positions keep changing, which would
            // alter the snapshot.
            points.add(CGPoint.ccp(child.getPosition().x, child.getPosition().y));
        }
        return points;
    }

    /** The game paused and resumed while the server's clock goes on by that much. */
    private void resumeLater(long millis, java.util.function.BooleanSupplier until) {
        // The server clock moves first so the resume reads the later time; the finally block
        // always moves it back, even if the wait fails.
        server.advanceClock(millis);
        try {
            controller.pause();
            controller.resume();
            waitFor(until);
        } finally {
            server.advanceClock(-millis);
        }
    }

    /** Opens the land dialog from the build menu and pays for the next map. */
    private LandUpgradeDialog startLandUpgrade() throws Exception {
        player().addCoins(300);
        openBuildShop("landSprite");
        LandUpgradeDialog dialog = shownDialog(LandUpgradeDialog.class);
        assertEquals("Upgrade for 500 coins. Takes 10 minutes.",
                ((TextView) dialog.findViewById(R.id.land_upgrade_text)).getText().toString());
        dialog.findViewById(R.id.land_upgrade_button).performClick();
        // The player held 300 coins: 300 + 300 - 500 leaves 100 once the upgrade is paid.
        assertEquals(100, player().getCoins());
        return dialog;
    }

    // J23
    @Test
    public void landExpansionCountsDownThenTheNextMapLoads() throws Exception {
        startGame();
        float leftBound = panFarLeft();
        LandUpgradeDialog dialog = startLandUpgrade();
        TextView timer = dialog.findViewById(R.id.land_upgrade_timer);
        assertEquals("Land upgrade coming in 10:00", timer.getText().toString());
        // Starting the upgrade schedules the land-ready reminder.
        assertNotNull(scheduledAlarm(NotificationAction.LAND_UPGRADE_READY_ACTION.getName()));
        idle(60000);
        assertEquals("Land upgrade coming in 9:00", timer.getText().toString());
        // The map stays at id 3 while the countdown runs.
        assertEquals(3, grid().getLevel().getMapId());

        // Jumps to one second past the upgrade's end and waits until map 4 loads.
        resumeLater(grid().getEndTime() - server.now() + 1000, () -> grid().getLevel().getMapId() == 4);
        assertFalse(dialog.isShowing());
        assertTrue(activity.getLandWallpaper().getVisible());
        idle(3000);
        // The land wallpaper covers the map change and hides about three seconds later.
        assertFalse(activity.getLandWallpaper().getVisible());
        // The bigger land lets the camera go further.
        assertTrue(panFarLeft() < leftBound);
    }

    // J23: finish now
    @Test
    public void landExpansionFinishedNowForStars() throws Exception {
        startGame();
        LandUpgradeDialog dialog = startLandUpgrade();
        TextView timer = dialog.findViewById(R.id.land_upgrade_timer);
        // Back 30 seconds before the end, the rest costs one star.
        resumeLater(grid().getEndTime() - 30000 - server.now(),
                () -> timer.getText().toString().startsWith("Land upgrade coming in 0:"));
        // With 30 seconds left, finishing now costs one bell.
        assertEquals("Upgrade instantly for 1 bell.",
                ((TextView) dialog.findViewById(R.id.land_expedite_text)).getText().toString());
        dialog.findViewById(R.id.land_expedite_button).performClick();
        // The player's single bell is spent and the next map loads at once.
        assertEquals(0, player().getBells());
        assertEquals(4, grid().getLevel().getMapId());
        assertFalse(dialog.isShowing());
        // Finishing early cancels the land-ready reminder.
        assertNull(scheduledAlarm(NotificationAction.LAND_UPGRADE_READY_ACTION.getName()));
        idle(100);
        assertTrue(activity.getLandWallpaper().getVisible());
    }
}
