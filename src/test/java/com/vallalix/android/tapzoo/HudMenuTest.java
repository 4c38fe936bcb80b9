/*
 * Checks the status HUD and the menus. HUD labels must follow the player's coins, bells and
 * experience, and level-ups pay coins and show a dialog, three looper seconds late for level 2 and
 * at once for later levels. Every main menu, tools panel and build menu button must open its
 * dialog, panel or board mode. Every tap goes through press(), which keeps the real one-second gap
 * the layers need; dialogOf() confirms a button showed a new dialog and dismisses it so the next
 * press starts clean. panel() finds popup layers among the scene's direct children.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.actor.GameScene;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.board.Mode;
import com.vallalix.android.tapzoo.crossbreeding.CrossbreedingDialog;
import com.vallalix.android.tapzoo.crossbreeding.DecorationsDialog;
import com.vallalix.android.tapzoo.crossbreeding.LandUpgradeDialog;
import com.vallalix.android.tapzoo.crossbreeding.LevelUpDialog;
import com.vallalix.android.tapzoo.crossbreeding.NurseryDialog;
import com.vallalix.android.tapzoo.crossbreeding.SettingsDialog;
import com.vallalix.android.tapzoo.crossbreeding.SidewalksShopDialog;
import com.vallalix.android.tapzoo.crossbreeding.AnimalShopDialog;
import com.vallalix.android.tapzoo.crossbreeding.StaffShopDialog;
import com.vallalix.android.tapzoo.crossbreeding.StoreDialog;
import com.vallalix.android.tapzoo.crossbreeding.SupportStructuresShopDialog;
import com.vallalix.android.tapzoo.crossbreeding.TreesDialog;
import com.vallalix.android.tapzoo.crossbreeding.WallsDialog;
import com.vallalix.android.tapzoo.input.SellItemHandler;
import com.vallalix.android.tapzoo.model.ExperienceLevels;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.RiversDialog;
import com.vallalix.android.tapzoo.model.ShopObjectDefinition;
import com.vallalix.android.tapzoo.model.ObjectKind;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.EnumSet;
import java.util.Set;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HudMenuTest extends GameTest {

    /**
     * System time of the last press; starting at 0 lets the first press go at once.
     */
    private long lastPress;

    /**
     * A tap, at least a second after the last one: a layer takes one touch-up a second, timed by
     * the system clock (real time here, not the looper's).
     */
    private void press(CCNode node) throws InterruptedException {
        // Sleeps only what is left of the second: a press 400 ms after the last one waits 600 ms.
        long wait = lastPress + 1000 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        tap(node);
        // Taken after the tap, so the next gap counts from when this tap finished.
        lastPress = System.currentTimeMillis();
    }

    /**
     * The most recently shown dialog Robolectric recorded, whether or not it is still showing.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button and returns the dialog it showed, dismissed again. */
    private Dialog dialogOf(CCNode button) throws InterruptedException {
        // Compares the latest dialog before and after the press by identity; if the press showed
        // nothing, the same dialog comes back and the test fails with "no dialog".
        Dialog before = latest();
        press(button);
        Dialog shown = latest();
        assertNotSame("no dialog", before, shown);
        assertTrue(shown.isShowing());
        // Dismissed at once, so it does not stay over the game for later presses and becomes the
        // baseline for the next comparison.
        shown.dismiss();
        return shown;
    }

    /** The scene's popup of the given class. */
    private <T extends PopupLayer> T panel(Class<T> type) {
        // Searches only the scene's direct children; the first instance wins, and a missing one
        // fails with the class as message.
        for (CCNode child : activity.getZooView().getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError(type);
    }

    private MainMenuLayer openMainMenu() throws InterruptedException {
        // The HUD icon holder opens the menu; the assertion fails if the tap was swallowed, for
        // example by the throttle.
        press(activity.getHud().iconHolderSprite);
        MainMenuLayer menu = activity.getZooView().getMainMenu();
        assertTrue(menu.isOpen());
        return menu;
    }

    @Test
    public void hudFollowsThePlayerAndALevelUpOpensItsDialog() throws Exception {
        startGame();
        StatusHudLayer hud = activity.getHud();
        PlayerProfile player = activity.getPlayer();
        // Starting values: 300 coins, 1 bell, 0 of the 10 experience level 2 needs, level 1.
        assertEquals("300", hud.coinsLabel.getString());
        assertEquals("1", hud.bellsLabel.getString());
        assertEquals("0/10", hud.goalLabel.getString());
        assertEquals("1", hud.levelValueLabel.getString());

        // 4 bells on top of 1 make 5; 5 experience is half of 10, so the bar is half of
        // PROGRESS_WIDTH.
        player.addBells(4);
        player.addExperience(5);
        idle(100);
        assertEquals("5", hud.bellsLabel.getString());
        assertEquals("5/10", hud.goalLabel.getString());
        assertEquals(StatusHudLayer.PROGRESS_WIDTH / 2f, hud.progressBar.getContentSize().width, 0.01f);

        // Level 2 pays 50 coins; its dialog waits 3 s.
        player.addExperience(5);
        idle(100);
        // 300 + 50 = 350 coins; the goal label now reads 10/30 toward the next level.
        assertEquals("350", hud.coinsLabel.getString());
        assertEquals("10/30", hud.goalLabel.getString());
        assertEquals("2", hud.levelValueLabel.getString());
        // After 2 s of looper time the dialog is not there yet; one more second, 3 s in all, it
        // is.
        idle(2000);
        assertFalse(latest() instanceof LevelUpDialog);
        idle(1000);
        Dialog dialog = latest();
        assertTrue(dialog instanceof LevelUpDialog);
        String message = ((TextView) dialog.findViewById(R.id.message_dialog_message)).getText().toString();
        assertTrue(message, message.contains("level 2") && message.contains("50 coins"));

        // The second button checks in and toasts a message naming the new level.
        dialog.findViewById(R.id.second_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Checked in: I just reached level 2 on Tap Zoo: Santa's Quest!",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterLevelsShowTheirDialogAtOnceTheTopLevelReadsMaxAndBigBalancesTakeTheSmallFont() throws Exception {
        startGame();
        StatusHudLayer hud = activity.getHud();
        PlayerProfile player = activity.getPlayer();
        // From level 1 straight to 3: both rewards paid, one dialog, no delay.
        player.addExperience(30);
        idle(100);
        // Both rewards are paid: 300 + 50 for level 2 + 100 for level 3 = 450.
        assertEquals("450", hud.coinsLabel.getString());
        assertEquals("3", hud.levelValueLabel.getString());
        assertTrue(latest() instanceof LevelUpDialog);
        latest().dismiss();

        // Past the top level the label shows the experience over "MAX" and the bar is full width.
        long max = ExperienceLevels.getInstance().getMaxExperience();
        player.setExperience(max + 5);
        idle(100);
        assertEquals((max + 5) + "/MAX", hud.goalLabel.getString());
        assertEquals(StatusHudLayer.PROGRESS_WIDTH, hud.progressBar.getContentSize().width, 0.01f);

        // From 100,000,000 coins the title takes the small font.
        float medium = hud.coinsLabel.getTextureRect().size.height;
        // The label's height scales with its font: the new height is the medium height times
        // SMALL_FONT_SIZE over MEDIUM_FONT_SIZE.
        player.setCoins(100000000L);
        idle(100);
        assertEquals(medium * StatusHudLayer.SMALL_FONT_SIZE / StatusHudLayer.MEDIUM_FONT_SIZE,
                hud.coinsLabel.getTextureRect().size.height, 0.01f);
    }

    @Test
    public void hudStarOpensTheStore() throws Exception {
        startGame();
        // The HUD star must show a store dialog.
        assertTrue(dialogOf(activity.getHud().starSprite) instanceof StoreDialog);
    }

    @Test
    public void mainMenuButtons() throws Exception {
        startGame();
        GameScene scene = activity.getZooView();
        PlayerProfile player = activity.getPlayer();
        MainMenuLayer menu = openMainMenu();

        // The open menu takes every touch: the HUD star under it does nothing.
        Dialog before = latest();
        press(activity.getHud().starSprite);
        assertSame(before, latest());

        // Each of these buttons shows a dialog; dialogOf dismisses it and the menu stays open for
        // the next press.
        assertTrue(dialogOf(menu.animalButton) instanceof AnimalShopDialog);
        assertTrue(dialogOf(menu.nurseryButton) instanceof NurseryDialog);
        assertTrue(dialogOf(menu.coinStarsButton) instanceof StoreDialog);

        // The store button opens the build panel rather than a dialog, and the panel's close
        // button closes it again.
        press(menu.storeButton);
        assertTrue(scene.isShopOpen());
        press(panel(BuildMenuLayer.class).closeButton);
        assertFalse(scene.isShopOpen());

        // The other button opens the tools panel, ZooMenuLayer.
        press(menu.otherButton);
        assertTrue(scene.isInfoOpen());
        press(panel(ZooMenuLayer.class).closeButton);
        assertFalse(scene.isInfoOpen());

        // With the board in sell mode, the multitool button makes the board its own current screen
        // again and opens the tools panel.
        scene.getBoard().setMode(Mode.SELL);
        press(menu.multitoolButton);
        assertSame(scene.getBoard(), scene.getBoard().getCurrentScreen());
        assertTrue(scene.isInfoOpen());
        press(panel(ZooMenuLayer.class).closeButton);

        // Crossbreeding: locked below level 5, then its art and dialog for slot 0.
        before = latest();
        press(menu.crossbreedButton);
        assertSame(before, latest());
        press(menu.closeButton);
        assertFalse(menu.isOpen());
        // 100 experience lifts the level past the lock; the texture cache returns one object per
        // path, so assertSame checks that the button shows the unlocked art.
        player.setExperience(100);
        idle(100);
        menu = openMainMenu();
        idle(100);
        assertSame(CCTextureCache.sharedTextureCache().addImage("MenuItem/crossbreeding.png"),
                menu.crossbreedButton.getTexture());
        assertTrue(dialogOf(menu.crossbreedButton) instanceof CrossbreedingDialog);
        // waitFor pumps the looper and background work until a pending analytics event ends in
        // "ftr:xbrd".
        waitFor(() -> {
            for (AnalyticsEvent event : Analytics.getInstance().getPendingEvents()) {
                if (event.getData().endsWith("ftr:xbrd")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void toolsMenuButtons() throws Exception {
        startGame();
        GameScene scene = activity.getZooView();
        MainMenuLayer menu = openMainMenu();
        press(menu.otherButton);
        ZooMenuLayer tools = panel(ZooMenuLayer.class);

        // Invite starts a chooser wrapping a share intent; its text must hold the store link for
        // this package with the friend referrer and the "_AndroidReferFriend" marker.
        press(tools.inviteButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("https://market.android.com/details?id=" + activity.getPackageName()
                + "&referrer=friend") && text.contains("_AndroidReferFriend"));

        // Check-in shows its toast directly, with no dialog.
        press(tools.checkinButton);
        assertEquals("Checked in", ShadowToast.getTextOfLatestToast());

        // The about dialog shows the purchases line and the device's Android ID.
        Dialog about = dialogOf(tools.aboutButton);
        assertTrue(about instanceof AboutDialog);
        assertEquals("In-App Purchases Powered by Google",
                ((TextView) about.findViewById(R.id.about_iap)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.about_android_id)).getText().toString()
                .startsWith("Android ID: "));

        assertTrue(dialogOf(tools.settingsButton) instanceof SettingsDialog);

        // Move puts the board in MOVE mode and closes both the tools panel and the menu.
        press(tools.moveButton);
        assertEquals(Mode.MOVE, scene.getBoard().getCurrentScreen());
        assertFalse(tools.isOpen() || menu.isOpen());

        // Sell needs the menu and tools panel opened again, and it makes a SellItemHandler the
        // board's screen.
        openMainMenu();
        press(menu.otherButton);
        press(tools.sellButton);
        assertTrue(scene.getBoard().getCurrentScreen() instanceof SellItemHandler);
        assertFalse(tools.isOpen() || menu.isOpen());
    }

    /** The types of the items a shop dialog lists. */
    private static Set<ObjectKind> typesListed(Dialog dialog) {
        // Rows are either game object types or shop definitions, both with a kind; the kinds go
        // into an EnumSet, so duplicates collapse, and any other row class fails the cast.
        ListAdapter adapter = ((ListView) dialog.findViewById(R.id.purchasable_list_view)).getAdapter();
        Set<ObjectKind> types = EnumSet.noneOf(ObjectKind.class);
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            types.add(item instanceof GameObjectType ? ((GameObjectType) item).getKind()
                    : ((ShopObjectDefinition) item).getKind());
        }
        return types;
    }

    @Test
    public void buildMenuOpensEachShop() throws Exception {
        // Each build sprite must show its own dialog listing only its kinds; the support dialog
        // may list any non-empty subset of its three kinds, and the build panel stays open
        // throughout.
        startGame();
        GameScene scene = activity.getZooView();
        press(openMainMenu().storeButton);
        BuildMenuLayer build = panel(BuildMenuLayer.class);

        Dialog staff = dialogOf(build.staffSprite);
        assertTrue(staff instanceof StaffShopDialog);
        assertEquals(EnumSet.of(ObjectKind.ZOOKEEPER), typesListed(staff));
        Dialog support = dialogOf(build.supportStructuresSprite);
        assertTrue(support instanceof SupportStructuresShopDialog);
        assertFalse(typesListed(support).isEmpty());
        assertTrue(EnumSet.of(ObjectKind.SUPPORT_STRUCTURE, ObjectKind.FOOD_VENDOR, ObjectKind.FACILITY)
                .containsAll(typesListed(support)));
        Dialog trees = dialogOf(build.treesSprite);
        assertTrue(trees instanceof TreesDialog);
        assertEquals(EnumSet.of(ObjectKind.TREE), typesListed(trees));
        Dialog decorations = dialogOf(build.decorationsSprite);
        assertTrue(decorations instanceof DecorationsDialog);
        assertEquals(EnumSet.of(ObjectKind.NORMAL_DECORATION), typesListed(decorations));
        assertTrue(dialogOf(build.landSprite) instanceof LandUpgradeDialog);
        Dialog walls = dialogOf(build.wallsSprite);
        assertTrue(walls instanceof WallsDialog);
        assertEquals(EnumSet.of(ObjectKind.WALL), typesListed(walls));
        Dialog rivers = dialogOf(build.riversSprite);
        assertTrue(rivers instanceof RiversDialog);
        assertEquals(EnumSet.of(ObjectKind.RIVER), typesListed(rivers));
        Dialog sidewalks = dialogOf(build.sidewalksSprite);
        assertTrue(sidewalks instanceof SidewalksShopDialog);
        assertEquals(EnumSet.of(ObjectKind.SIDEWALK), typesListed(sidewalks));
        assertTrue(scene.isShopOpen());
    }
}
