/*
 * Boots the game once under Robolectric against a local game server and reports whether it became
 * ready. It prints the result and asserts nothing. The server's host goes into the tapzoo.server
 * system property before the activity is built. Storage and music playback are faked so start-up
 * can use them. The main looper is then advanced in 100 ms steps until the game reports ready.
 */
package com.vallalix.android.tapzoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.vallalix.android.tapzoo.xmas2011.R;

import gameserver.GameServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        // Sends the app's Log output to the console.
        ShadowLog.stream = System.out;
        System.setProperty("tapzoo.server", GameServer.shared().getHost());
        // The device: its SD card is mounted and it can play the game's raw/music resource.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String music = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.music;
        // Registers the music URI with a 60000 ms duration and no preparation delay, so the shadow
        // media player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ZooActivity activity = Robolectric.buildActivity(ZooActivity.class).setup().get();
        // At most 300 rounds of 100 ms of looper time, about 30 s of game time, before the loop
        // gives up.
        for (int i = 0; i < 300 && !activity.isGameReady(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The server call runs on a background thread: give it real time too.
            Thread.sleep(10);
        }
        // Five more seconds of looper time let work queued after readiness run before the result
        // is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("game ready: " + activity.isGameReady());
    }
}
