/*
 * Checks how the zoo starts. A normal start loads the player that the test server seeds, using a
 * single request. A zoo that arrives before the intro has finished waits for it. The grid layer
 * runs each queued load callback once. GameTest's startGame and idle helpers and its server field
 * set up the activity and drive the main looper.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallalix.android.tapzoo.model.PlayerProfile;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartupTest extends GameTest {

    @Test
    public void firstStartLoadsTheSeededZooFromTheServer() {
        startGame();
        // Exactly one game-state request reaches the server on a first start.
        assertEquals(1, server.gameStateRequests.size());
        assertSame(activity.getZooView(), CCDirector.sharedDirector().getRunningScene());
        assertFalse(activity.getLoadingWallpaper().getVisible());
        assertFalse(activity.getDefaultWallpaper().getVisible());
        PlayerProfile player = activity.getPlayer();
        // These values come from the zoo the server seeds: 300 coins, 1 bell, map 3 and one of
        // each front gate half.
        assertEquals(300, player.getCoins());
        assertEquals(1, player.getBells());
        assertEquals(3, activity.getGameGrid().getLevel().getMapId());
        assertEquals(1, activity.getGameGrid().countByName("FrontGateEast"));
        assertEquals(1, activity.getGameGrid().countByName("FrontGateWest"));
        assertTrue(activity.getZooController() != null);
        assertTrue(activity.getZooController().getAvatarSpawner().isRunning());
    }

    @Test
    public void aZooLoadedBeforeTheIntroEndsStartsWhenTheIntroEnds() throws Exception {
        // Builds the activity directly instead of through startGame, so the state before the intro
        // ends can be observed.
        controller = Robolectric.buildActivity(ZooActivity.class).setup();
        activity = controller.get();
        idle(600);
        // The server answers with no game time passing: the zoo is loaded long before the 3.5 s intro.
        for (int i = 0; i < 500 && activity.getPlayer() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(300, activity.getPlayer().getCoins());
        // The player is loaded, but readiness still waits for the intro.
        assertFalse(activity.isGameReady());
        // The 600 ms already idled plus these 3000 ms pass the 3.5 s intro.
        idle(3000);
        assertTrue(activity.isGameReady());
        idle(1000);
        assertSame(activity.getZooView(), CCDirector.sharedDirector().getRunningScene());
        assertFalse(activity.getLoadingWallpaper().getVisible());
        assertFalse(activity.getDefaultWallpaper().getVisible());
        // Touch dispatch is on once the zoo scene has taken over.
        assertTrue(CCTouchDispatcher.sharedDispatcher().getDispatchEvents());
    }

    // Issue 26, find 4: each load runs the callbacks queued since the last one, including those they queue.
    @Test
    public void aLoadRunsEachQueuedCallbackOnce() {
        startGame();
        GameGridLayer layer = activity.getZooView().getGridLayer();
        // runs[0] counts the outer callback and runs[1] the callback it queues while running.
        int[] runs = new int[2];
        layer.startLoading();
        layer.runWhenLoaded(() -> {
            runs[0]++;
            layer.runWhenLoaded(() -> runs[1]++);
        });
        idle(1000);
        // After two loads each callback must have run exactly once. A second run of the outer
        // callback would also queue a second inner one and break {1, 1}.
        layer.startLoading();
        idle(1000);
        assertArrayEquals(new int[] {1, 1}, runs);
    }
}
