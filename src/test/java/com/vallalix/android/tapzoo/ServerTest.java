/*
 * Exercises the game's traffic with the test server: analytics events sent on level-up or carried
 * with the next game-state request, the install-referrer broadcast, and images fetched into a
 * download cache. The checks read what the server recorded (request lines, events, game-state
 * parameters) and what the client still holds in Analytics' pending queue. The image tests write a
 * PNG into the server's content directory, ask TextureLoader for it, and wait until the sprite's
 * texture takes the PNG's size, while downloads counts the fetches. Both image tests set up
 * AssetLoader's cache themselves and clear its singleton afterwards.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tapjoy.TapjoyReferralTracker;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.content.AssetLoader;
import com.vallalix.android.tapzoo.database.AsyncDatabase;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServerTest extends GameTest {

    @Test
    public void analyticsEventsAreSentOnLevelUpAndWithTheNextGameState() {
        startGame();
        // Ten experience raises the player to level 2, which is sent at once as a levelup event.
        activity.getPlayer().addExperience(10);
        waitFor(() -> server.requests.contains("POST /events"));
        // Also waits for the client's queue to drain, so the last event the server recorded is the
        // level-up.
        waitFor(() -> Analytics.getInstance().getPendingEvents().isEmpty());
        assertTrue(server.events.toString(), server.events.get(server.events.size() - 1).endsWith(":levelup:2"));

        // A purchase is only queued; the next start sends it with the game state.
        activity.getPlayer().buyInventorySlot(0);
        // Flushed so the purchase's database writes have finished before the pending events are
        // read.
        AsyncDatabase.getInstance().flush();
        List<AnalyticsEvent> pending = Analytics.getInstance().getPendingEvents();
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).getData(), pending.get(0).getData().endsWith(":spend:0:100:buy:crossbreedslot:0"));
        restartGame();
        // The newest game-state request is the one sent by the restart.
        Map<String, String> request = server.gameStateRequests.get(server.gameStateRequests.size() - 1);
        // The pending event travels as a JSON array holding its data string, and start_id carries
        // its id as decimal text. Afterwards the client's queue is empty.
        assertEquals("[\"" + pending.get(0).getData() + "\"]", request.get("events"));
        assertEquals("" + pending.get(0).getId(), request.get("start_id"));
        assertTrue(Analytics.getInstance().getPendingEvents().isEmpty());
    }

    @Test
    public void aShopPurchaseLogsWhatWasCharged() throws Exception {
        startGame();
        long coins = activity.getPlayer().getCoins();
        buyAnimal("Reindeer");
        AsyncDatabase.getInstance().flush();
        List<AnalyticsEvent> pending = Analytics.getInstance().getPendingEvents();
        String event = pending.get(pending.size() - 1).getData();
        // The charged amount is the coin drop across the purchase. For example, 500 coins before
        // and 350 after would require the suffix :spend:0:150:buy:animal:reindeer.
        assertTrue(event, event.endsWith(":spend:0:" + (coins - activity.getPlayer().getCoins()) + ":buy:animal:reindeer"));
    }

    @Test
    public void installReferrerAddsTheShortcutAndGoesWithTheNextGameState() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=friend"));
        // Runs the main looper so the broadcast reaches its receivers before the sent intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shortcut = null;
        // If several INSTALL_SHORTCUT broadcasts were sent, the last one is kept.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcut = sent;
            }
        }
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(new ComponentName(app.getPackageName(), ZooActivity.class.getName()), launch.getComponent());
        assertEquals("utm_source=friend", TapjoyReferralTracker.lastReferrer);

        startGame();
        assertEquals("utm_source=friend", server.gameStateRequests.get(0).get("referrer"));
        // Once the referrer has gone out with the game state, the stored copy is cleared.
        assertNull(new PreferenceStore(activity).getReferrer());
    }

    @Test
    public void missingImageIsDownloadedCheckedAndUsedAndABadHashIsRetried() throws Exception {
        // ZooActivity.onCreate sets up the download cache only outside TEST_MODE; done here as it
        // does it, before the game starts.
        File cacheDir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "dconCache");
        cacheDir.mkdir();
        AssetLoader.initialize(cacheDir.getAbsolutePath());
        try {
            startGame();
            byte[] png = png(12, 7);
            Files.write(new File(server.getContentDir(), "dcon_elephant.png").toPath(), png);
            // The first download of this file is corrupted, so its hash check fails and a second
            // download is needed.
            server.corruptNextDownload("dcon_elephant.png");

            CCSprite sprite = TextureLoader.getInstance().loadSprite("ResizedZooImages/dcon_elephant.png");
            // Until the image arrives, the sprite shows the spinner texture, the same object the
            // cache returns for that path.
            assertSame(CCTextureCache.sharedTextureCache().addImage("UIElements/spinner.png"), sprite.getTexture());
            File cached = new File(cacheDir, "dcon_elephant.png");
            waitFor(() -> downloads("dcon_elephant.png") == 1);
            idle(5000);
            // After the 5000 idle, the corrupt copy has not been kept in the cache.
            assertFalse(cached.exists());
            // The second, intact download replaces the spinner, and the cached file is
            // byte-for-byte the served PNG.
            waitFor(() -> sprite.getTexture().getWidth() == 12);
            assertEquals(2, downloads("dcon_elephant.png"));
            assertArrayEquals(png, Files.readAllBytes(cached.toPath()));
            // Height is compared as a floating-point value with zero tolerance.
            assertEquals(7, sprite.getTexture().getHeight(), 0);
        } finally {
            // Later tests run without the download cache again, as TEST_MODE has it.
            Field loader = AssetLoader.class.getDeclaredField("sharedInstance");
            loader.setAccessible(true);
            loader.set(null, null);
        }
    }

    /**
     * Here the cache is set up only after the game has started, and the sprite is requested
     * straight away. It must still be fetched, which shows when the texture becomes 9 wide.
     */
    @Test
    public void aSpriteAskedForRightAfterTheDownloadCacheIsSetUpIsDownloaded() throws Exception {
        startGame();
        Files.write(new File(server.getContentDir(), "dcon_lion.png").toPath(), png(9, 5));
        File cacheDir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "dconCache");
        cacheDir.mkdir();
        AssetLoader.initialize(cacheDir.getAbsolutePath());
        try {
            CCSprite sprite = TextureLoader.getInstance().loadSprite("ResizedZooImages/dcon_lion.png");
            waitFor(() -> sprite.getTexture().getWidth() == 9);
        } finally {
            Field loader = AssetLoader.class.getDeclaredField("sharedInstance");
            loader.setAccessible(true);
            loader.set(null, null);
        }
    }

    private int downloads(String name) {
        int count = 0;
        for (String request : server.requests) {
            // Counts only exact GET lines for this file, so other files and other methods are not
            // counted.
            count += request.equals("GET /dcon/geth/" + name) ? 1 : 0;
        }
        return count;
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size, encoded as PNG. The tests rely only on its
        // dimensions and its bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
