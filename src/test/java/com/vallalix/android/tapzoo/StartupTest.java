package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.model.PlayerProfile;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class StartupTest extends GameTest {

    @Test
    public void firstStartLoadsTheSeededZooFromTheServer() {
        startGame();
        assertEquals(1, server.gameStateRequests.size());
        assertSame(activity.getZooView(), CCDirector.sharedDirector().getRunningScene());
        assertFalse(activity.getLoadingWallpaper().getVisible());
        assertFalse(activity.getDefaultWallpaper().getVisible());
        PlayerProfile player = activity.getPlayer();
        assertEquals(300, player.getCoins());
        assertEquals(1, player.getBells());
        assertEquals(3, activity.getGameGrid().getLevel().getMapId());
        assertEquals(1, activity.getGameGrid().countByName("FrontGateEast"));
        assertEquals(1, activity.getGameGrid().countByName("FrontGateWest"));
        assertTrue(activity.getMenuController() != null);
    }
}
