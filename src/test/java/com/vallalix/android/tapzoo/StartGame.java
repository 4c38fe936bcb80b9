package com.vallalix.android.tapzoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host's part only. Starts the game-server stand-in on 127.0.0.1, points the game at
 * it, builds ZooActivity under Robolectric, advances the main looper until the game runs and prints
 * the game's own log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartGame {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        System.setProperty("tapzoo.server", GameServer.shared().getHost());
        ZooActivity activity = Robolectric.buildActivity(ZooActivity.class).setup().get();
        for (int i = 0; i < 300 && !activity.isGameReady(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("game ready: " + activity.isGameReady());
    }
}
