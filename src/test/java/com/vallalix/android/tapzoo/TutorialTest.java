/*
 * Walks the tutorial bubble through each step by doing what its text asks, checking the bubble's
 * first visible line after every action. It also checks that reaching level 3 hides the bubble.
 * firstLine idles so the label update can run, then scans the bubble's direct children for a
 * visible CCLabel. The tapping, buying and breeding helpers come from GameTest.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.crossbreeding.AnimalShopDialog;
import com.vallalix.android.tapzoo.crossbreeding.TutorialLayer;
import com.vallalix.android.tapzoo.model.Cage;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/**
 * The tutorial bubble (J42). The neighbour steps (visit a neighbour, return home) have no action in
 * the game; loading the player marks them done, so the bubble goes from breeding to collecting.
 */
public class TutorialTest extends GameTest {

    private TutorialLayer bubble() {
        return activity.getZooView().getTutorialLayer();
    }

    /** The bubble's first line, once its label task has run. */
    private String firstLine() {
        idle(200);
        for (CCNode node : bubble().getChildren()) {
            if (node instanceof CCLabel && node.getVisible()) {
                return ((CCLabel) node).getString();
            }
        }
        // Returns null when no direct child is a visible label.
        return null;
    }

    @Test
    public void theBubbleMovesOnWithThePlayersActions() throws Exception {
        startGame();
        assertTrue(bubble().getVisible());
        assertEquals("Welcome to Tap Zoo! Build", firstLine());
        assertTrue(bubble().okButton.getVisible());

        // The OK button only closes the welcome step; it stays hidden until the last step brings
        // it back.
        tap(bubble().okButton);
        assertFalse(bubble().okButton.getVisible());
        assertEquals("Buy a Reindeer by tapping the", firstLine());

        tapMenuButton("animalButton");
        clickRow(shownDialog(AnimalShopDialog.class), "Reindeer");
        assertEquals("Place the Reindeer on the map by", firstLine());

        // Two taps at the centre of the 800x480 screen put the bought reindeer down.
        tap(400, 240);
        tap(400, 240);
        assertEquals("Buy another Reindeer to put in", firstLine());

        buyAnimal("Reindeer");
        assertEquals("Now that you have two", firstLine());

        breed("Reindeer");
        assertEquals("Tap on a gold coin over an", firstLine());

        // The pen is made ready for this step; a tap collects its coins, the next one shows the
        // time left.
        Cage pen = activity.getGameGrid().getCages().get(0);
        // Coins are read before the tap, so any increase shows the pen's coins were collected.
        long coins = activity.getPlayer().getCoins();
        Thread.sleep(1000);
        tap(activity.getGridLayer().getSprite(pen).getSprite());
        idle(500);
        assertTrue(activity.getPlayer().getCoins() > coins);
        assertEquals("Tap on an animal to see how", firstLine());

        // The second tap on the same pen moves the bubble to its last step, which shows the OK
        // button again.
        tap(activity.getGridLayer().getSprite(pen).getSprite());
        idle(500);
        assertEquals("More visitors will come to your", firstLine());
        assertTrue(bubble().okButton.getVisible());

        Thread.sleep(1000);
        tap(bubble().okButton);
        // Tapping OK on the last step completes every milestone and hides the bubble.
        assertTrue(activity.getPlayer().allMilestonesComplete());
        assertFalse(bubble().getVisible());
    }

    @Test
    public void fromLevelThreeTheBubbleIsHidden() {
        startGame();
        assertTrue(bubble().getVisible());
        // 30 experience from the start reaches level 3. The bubble hides even though the
        // milestones are still incomplete, so here the hiding follows the level alone.
        activity.getPlayer().addExperience(30);
        assertEquals(3, activity.getPlayer().getLevel());
        assertFalse(activity.getPlayer().allMilestonesComplete());
        assertFalse(bubble().getVisible());
    }
}
