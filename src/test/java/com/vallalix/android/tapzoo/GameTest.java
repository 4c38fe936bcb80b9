package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import gameserver.GameServer;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the game as the start does (game-server stand-in on 127.0.0.1, ZooActivity under
 * Robolectric) and drives it: the main looper, and taps through the surface view's touch events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {

    protected GameServer server;
    protected ActivityController<ZooActivity> controller;
    protected ZooActivity activity;

    @Before
    public void setUpServer() throws Exception {
        server = GameServer.shared();
        System.setProperty("tapzoo.server", server.getHost());
        AppConfig.SERVER_HOST = server.getHost();
        AppConfig.TEST_MODE = true;
        server.clearReceived();
    }

    @After
    public void tearDownGame() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Builds ZooActivity and runs the looper until the game has started. */
    protected ZooActivity startGame() {
        controller = Robolectric.buildActivity(ZooActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.isGameReady());
        idle(1000);
        return activity;
    }

    /** Restarts the game on the same database, as a new launch does. */
    protected ZooActivity restartGame() {
        controller.pause().stop().destroy();
        return startGame();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the looper, giving background work (server calls, database writes) real time too. */
    protected void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A touch down and up at a point in GL (cocos2d) coordinates. */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(100);
    }

    /** A tap on the centre of a node, wherever it is in the scene. */
    protected void tap(CCNode node) {
        CGRect box = node.getBoundingBox();
        CGPoint p = toWorld(node.getParent(), box.origin.x + box.size.width / 2,
                box.origin.y + box.size.height / 2);
        tap(p.x, p.y);
    }

    protected void touch(int action, float x, float y) {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        view = ((android.view.ViewGroup) view).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float viewY = CCDirector.sharedDirector().winSize().height - y;
        MotionEvent event = MotionEvent.obtain(now, now, action, x, viewY, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** The world point of a point in a node's space (the node transform is affine). */
    protected static CGPoint toWorld(CCNode node, float x, float y) {
        if (node == null) {
            return CGPoint.ccp(x, y);
        }
        CGPoint o = node.convertToNodeSpace(CGPoint.ccp(0, 0));
        CGPoint ex = node.convertToNodeSpace(CGPoint.ccp(1, 0));
        CGPoint ey = node.convertToNodeSpace(CGPoint.ccp(0, 1));
        float a = ex.x - o.x, b = ey.x - o.x, c = ex.y - o.y, d = ey.y - o.y;
        float det = a * d - b * c;
        float dx = x - o.x, dy = y - o.y;
        return CGPoint.ccp((d * dx - b * dy) / det, (a * dy - c * dx) / det);
    }
}
