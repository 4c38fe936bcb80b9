/*
 * Plays the game through GameTest's helpers to check goals end to end. Buying animals lights the
 * HUD badge, and the goals dialog lists ready rows with a claim button and unfinished rows with a
 * progress bar. Claiming pays coins, experience, boats, badges, objects and avatars, and a restart
 * must not pay again. Helpers find goals by id, wait out the real-time tap throttles with thread
 * sleeps before each tap, and click list rows through the adapter. Each test starts its own game;
 * the last two cover the empty-list message when toggling, and avatar spawning after the spawner
 * is restarted.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalix.android.tapzoo.crossbreeding.AchievementDetailsDialog;
import com.vallalix.android.tapzoo.crossbreeding.AchievementMessage;
import com.vallalix.android.tapzoo.crossbreeding.AchievementMessageDialog;
import com.vallalix.android.tapzoo.crossbreeding.AchievementsDialog;
import com.vallalix.android.tapzoo.crossbreeding.AnimalShopDialog;
import com.vallalix.android.tapzoo.model.BoatCatalog;
import com.vallalix.android.tapzoo.model.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.model.Avatar;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.Goal;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.List;

import org.junit.Test;

/** Goals (J40) and the achievements HUD badge and dialog (J41). */
public class AchievementsTest extends GameTest {

    /**
     * Scans every goal state the achievement manager holds; an unknown id fails the test with an
     * AssertionError rather than returning null.
     */
    private Goal goal(String id) {
        for (Goal goal : activity.getAchievementManager().getAllStates()) {
            if (goal.getId().equals(id)) {
                return goal;
            }
        }
        throw new AssertionError("no goal " + id);
    }

    /**
     * Taps the badge sprite and returns the newest showing AchievementsDialog, or null if the tap
     * was swallowed; the wait is a real sleep because idle() only moves looper time.
     */
    private AchievementsDialog openGoals() throws Exception {
        // The HUD takes one tap a second.
        Thread.sleep(1000);
        tap(activity.getHud().achievementHud.getBadgeSprite());
        idle(500);
        return shownDialog(AchievementsDialog.class);
    }

    /**
     * Linear search over the adapter's items, each cast to Goal; a missing id fails the test
     * instead of returning -1.
     */
    private static int rowOf(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Goal) list.getAdapter().getItem(i)).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /**
     * Renders a fresh row from the adapter with no view to reuse, so checks read what the adapter
     * produces for that position, not a view on screen.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Waits just over the list's half-second throttle, then clicks the goal's row with position
     * and id both set to its index, and lets the looper run 500 ms so the click's dialogs appear.
     */
    private void clickGoal(Dialog dialog, String id) throws Exception {
        // The list takes one click in half a second.
        Thread.sleep(600);
        ListView list = dialog.findViewById(R.id.achievements_list);
        int i = rowOf(list, id);
        list.performItemClick(row(list, i), i, i);
        idle(500);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theHudBadgeOpensTheGoalsToBrowseAndClaimAReadyOne() throws Exception {
        startGame();
        PlayerProfile player = activity.getPlayer();
        AchievementHud hud = activity.getHud().achievementHud;
        // At level 1 no goal is ready, so the badge is hidden.
        assertFalse(hud.getBadgeSprite().getVisible());
        // Two reindeer reach level 2 and make goal a1 claimable, which shows the badge with its
        // sparkle.
        buyAnimal("Reindeer");
        buyAnimal("Reindeer");
        assertEquals(2, player.getLevel());
        assertTrue(hud.getBadgeSprite().getVisible());
        assertTrue(hud.getSparkleSprite().getVisible());
        assertEquals("a1", hud.findPendingAchievement().getId());

        AchievementsDialog dialog = openGoals();
        ListView list = dialog.findViewById(R.id.achievements_list);
        // Row 0 is the ready goal, shown with its claim button in place of a progress bar.
        View ready = row(list, 0);
        assertEquals("First Reindeer", ((TextView) ready.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, ready.findViewById(R.id.complete_button).getVisibility());
        assertEquals(View.GONE, ready.findViewById(R.id.progress_bar_view).getVisibility());
        // Goal b1 has one of three steps done; the bar reads 33, that is 1/3 as a whole percent,
        // and the details below show the same as "Progress: 1/3".
        View logins = row(list, rowOf(list, "b1"));
        assertEquals(View.GONE, logins.findViewById(R.id.complete_button).getVisibility());
        assertEquals(33, ((ProgressBar) logins.findViewById(R.id.progress_bar)).getProgress());

        // The toggle switches to completed goals; none are complete yet, so the list is empty and
        // the placeholder line shows; the second click switches back before any row is clicked.
        dialog.findViewById(R.id.toggle_achievements).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("There are no completed achievements.", text(dialog, R.id.message_no_achievements));
        dialog.findViewById(R.id.toggle_achievements).performClick();

        // Clicking an unfinished goal opens its details without completing it; the back button
        // closes the details.
        clickGoal(dialog, "b1");
        AchievementDetailsDialog details = shownDialog(AchievementDetailsDialog.class);
        assertEquals("Regular Visitor", text(details, R.id.achievement_name));
        ListView steps = details.findViewById(R.id.achievements_list);
        assertEquals("Progress: 1/3", ((TextView) row(steps, 0)
                .findViewById(R.id.completeness_indicator)).getText().toString());
        details.findViewById(R.id.back_button).performClick();
        assertFalse(goal("b1").isComplete());

        // Balances are read first so the claim's reward is checked as a difference: 20 coins and 5
        // experience.
        long coins = player.getCoins();
        long experience = player.getExperience();
        clickGoal(dialog, "a1");
        // Claiming closes the goals dialog and shows the reward message.
        assertFalse(dialog.isShowing());
        assertTrue(goal("a1").isComplete());
        assertEquals(coins + 20, player.getCoins());
        assertEquals(experience + 5, player.getExperience());
        assertTrue(text(shownDialog(AchievementMessage.class), R.id.message_dialog_message).contains(
                "You have been rewarded 20 coins. You have been rewarded 5 experience."));
        // The next goal of the pair (two reindeer) is ready at once, so the badge still sparkles.
        assertTrue(goal("a2").canStart());
        assertTrue(hud.getSparkleSprite().getVisible());

        // A reopened dialog toggled to completed goals now lists exactly one row, a1.
        dialog = openGoals();
        dialog.findViewById(R.id.toggle_achievements).performClick();
        list = dialog.findViewById(R.id.achievements_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("a1", ((Goal) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void goalsProgressFromPlayAndPayTheirRewards() throws Exception {
        startGame();
        PlayerProfile player = activity.getPlayer();
        // Goal a5 is inactive at level 1; 30 experience reaches level 3 and makes it claimable.
        assertFalse(goal("a5").isActive());
        player.addExperience(30);
        assertEquals(3, player.getLevel());
        assertTrue(goal("a5").canStart());

        // Claiming a5 pays 50 coins, takes experience from 30 to 40, adds the sailboat and shows a
        // popup with its own title and text.
        long coins = player.getCoins();
        clickGoal(openGoals(), "a5");
        assertTrue(goal("a5").isComplete());
        assertEquals(coins + 50, player.getCoins());
        assertEquals(40, player.getExperience());
        assertTrue(player.getBoats().contains(BoatCatalog.getInstance().getBoat("Sailboat")));
        AchievementMessageDialog popup = shownDialog(AchievementMessageDialog.class);
        assertEquals("Ahoy!", text(popup, R.id.message_dialog_title));
        assertEquals("A sailboat now sails around your zoo!", text(popup, R.id.message_dialog_message));

        // Paid once: a restart keeps the goal complete and the balance as it was.
        coins = player.getCoins();
        // The restart rebuilds the activity on the same database, so player is read again; coins
        // unchanged shows the reward was not paid a second time.
        restartGame();
        player = activity.getPlayer();
        assertTrue(goal("a5").isComplete());
        assertEquals(coins, player.getCoins());

        // From level 3 the zoo gets trash; picking it up moves the trash goals on.
        List<TrashItem> trash = activity.getGameGrid().getTrashItems();
        // At least four trash items are needed: three for goal a6 and a fourth for a7.
        assertTrue(trash.size() >= 4);
        for (int i = 0; i < 3; i++) {
            // Each tap waits a real gap first; the pickup count must grow by exactly one per tap.
            Thread.sleep(300);
            tap(activity.getGridLayer().getSprite(trash.get(i)).getSprite());
            idle(500);
            assertEquals(i + 1, player.getTrashPickupCount());
        }
        // Three pickups fill a6; claiming it grants the Panda badge, after which the animal shop
        // lists Panda.
        assertEquals(100, goal("a6").getProgress());
        assertFalse(activity.getAchievementManager().hasBadge(AnimalTypeRegistry.getInstance().getType("Panda")));
        clickGoal(openGoals(), "a6");
        assertTrue(activity.getAchievementManager().hasBadge(AnimalTypeRegistry.getInstance().getType("Panda")));
        tapMenuButton("animalButton");
        AnimalShopDialog shop = shownDialog(AnimalShopDialog.class);
        ListView items = shop.findViewById(R.id.purchasable_list_view);
        boolean panda = false;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            panda |= String.valueOf(items.getAdapter().getItem(i)).equals("Panda");
        }
        assertTrue(panda);
        shop.dismiss();

        // The same three pickups put a7 at 75, so it needs four in all and one more fills it.
        assertEquals(75, goal("a7").getProgress());
        // The menu opened for the shop is still open and takes every touch, so it is closed after
        // a real one-second gap before the fourth trash tap.
        Thread.sleep(1000);
        tap(activity.getZooView().getMainMenu().closeButton);
        Thread.sleep(300);
        tap(activity.getGridLayer().getSprite(trash.get(3)).getSprite());
        idle(500);
        // Claiming a7 takes the sailboat away, leaves one flower bed on the grid and places a
        // Mascot avatar at grid point (1, 2).
        clickGoal(openGoals(), "a7");
        assertTrue(goal("a7").isComplete());
        assertFalse(player.getBoats().contains(BoatCatalog.getInstance().getBoat("Sailboat")));
        assertEquals(1, activity.getGameGrid().countByName("FlowerBed"));
        boolean mascot = false;
        for (GameObject object : activity.getGameGrid().getObjects()) {
            mascot |= object instanceof Avatar && object.getName().equals("Mascot")
                    && object.getLocation().equals(new GridPoint(1, 2));
        }
        assertTrue(mascot);
    }

    // Issue 26, find 24
    @Test
    public void theNoAchievementsLineGoesWhenTheToggledListHasEntries() {
        // The dialog is built and shown directly, not through the badge; toggling to completed
        // goals with none shows the message, and toggling back to the full list must hide it.
        startGame();
        AchievementsDialog dialog = new AchievementsDialog(activity, activity.getAchievementManager());
        dialog.show();
        dialog.findViewById(R.id.toggle_achievements).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.message_no_achievements).getVisibility());
        dialog.findViewById(R.id.toggle_achievements).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.message_no_achievements).getVisibility());
    }

    // Issue 27, find 18
    @Test
    public void aGoalsAvatarComesOnceAfterTheSpawnerIsStoppedAndStartedAgain() throws Exception {
        // After the spawner is stopped and started again, completing b1 must add exactly one
        // Mascot, not one per start.
        startGame();
        activity.zooController.getAvatarSpawner().stop();
        activity.zooController.getAvatarSpawner().start();
        int mascots = activity.getGameGrid().countByName("Mascot");
        goal("b1").complete();
        assertEquals(mascots + 1, activity.getGameGrid().countByName("Mascot"));
    }
}
