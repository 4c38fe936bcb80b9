/*
 * Base class for the game tests under Robolectric on an 800 by 480 landscape screen. Before each
 * test it points the app at the shared local GameServer and mounts the SD card; startGame builds
 * ZooActivity and pumps the main looper until the game is ready. Input goes in as MotionEvents
 * sent to the content view's first child, with cocos2d's upward y turned into the view's downward
 * y, and node taps map a node's centre through its parent's transform. Dialog helpers read
 * Robolectric's record of shown dialogs. Tear-down destroys the activity, waits for the AsyncTask
 * pool to drain and only then drops the database helper singleton.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.vallalix.android.tapzoo.actor.PlacementController;
import com.vallalix.android.tapzoo.crossbreeding.AnimalShopDialog;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.xmas2011.R;

import gameserver.GameServer;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the game as the start does (game-server stand-in on 127.0.0.1, ZooActivity under
 * Robolectric) and drives it: the main looper, and taps through the surface view's touch events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {

    protected GameServer server;
    /**
     * Set by startGame and replaced on restart; null until a game starts, which tear-down checks.
     */
    protected ActivityController<ZooActivity> controller;
    protected ZooActivity activity;

    /**
     * The host goes both into a system property and into AppConfig, test mode is switched on, and
     * the server's received requests are cleared so checks only see this test's traffic.
     */
    @Before
    public void setUpServer() throws Exception {
        server = GameServer.shared();
        System.setProperty("tapzoo.server", server.getHost());
        AppConfig.SERVER_HOST = server.getHost();
        AppConfig.TEST_MODE = true;
        server.clearReceived();
    }

    /** The device's SD card is mounted (Robolectric's default state is "removed"). */
    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDownGame() {
        // Skipped when the test never started a game or the activity is already destroyed.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The process goes on under TEST_MODE: a send still under way may reopen this game's database.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both running and queued tasks must be zero before the helper is cleared.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        TapZooDatabaseHelper.clearInstance();
    }

    /** Builds ZooActivity and runs the looper until the game has started. */
    protected ZooActivity startGame() {
        // setup() takes the activity through create, start and resume; the game loads in the
        // background, so the looper is pumped until isGameReady, then one more looper second runs
        // its delayed posts.
        controller = Robolectric.buildActivity(ZooActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.isGameReady());
        idle(1000);
        return activity;
    }

    /** Restarts the game on the same database, as a new launch does. */
    protected ZooActivity restartGame() {
        // Callers must read activity getters such as getPlayer() again afterwards, because
        // activity and controller are replaced.
        controller.pause().stop().destroy();
        return startGame();
    }

    /**
     * Advances the paused main looper's clock by the given time and runs everything that falls
     * due; no real time passes.
     */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the looper, giving background work (server calls, database writes) real time too. */
    protected void waitFor(java.util.function.BooleanSupplier condition) {
        // Allows up to 60 s of real time; the first 300 rounds also move looper time on by 100 ms
        // each (30 s in all), later rounds only run what is already due.
        long deadline = System.currentTimeMillis() + 60000;
        for (int i = 0; !condition.getAsBoolean() && System.currentTimeMillis() < deadline; i++) {
            // The 10 ms real sleep each round lets background threads make progress.
            idle(i < 300 ? 100 : 0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails with "timed out" if the condition is still false at the deadline.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Menus take one tap a second (real time). */
    protected void settle() {
        // Advances looper time and also sleeps real time, since the one-tap-a-second throttle
        // reads the system clock.
        idle(1500);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A touch down and up at a point in GL (cocos2d) coordinates. */
    protected void tap(float x, float y) {
        // Down and up share one point and timestamp; the 100 ms of looper time lets the game
        // handle them.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(100);
    }

    /** A tap on the centre of a node, wherever it is in the scene. */
    protected void tap(CCNode node) {
        // The bounding box is in the parent's space, so its centre is converted through the
        // parent, not the node.
        CGRect box = node.getBoundingBox();
        CGPoint p = toWorld(node.getParent(), box.origin.x + box.size.width / 2,
                box.origin.y + box.size.height / 2);
        tap(p.x, p.y);
    }

    /** Opens the main menu as the menu key does and taps the button in the menu's named field. */
    protected void tapMenuButton(String field) throws Exception {
        // The menu key opens the menu only when it is closed, so a second call reuses the open
        // menu.
        MainMenuLayer menu = activity.getZooView().getMainMenu();
        if (!menu.isOpen()) {
            activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            idle(500);
        }
        // The menu takes one tap a second (real time).
        Thread.sleep(1000);
        // getDeclaredField looks only at MainMenuLayer itself and the value is read without
        // setAccessible, so the named button must be a field declared there and accessible from
        // this test.
        tap((CCNode) MainMenuLayer.class.getDeclaredField(field).get(menu));
        idle(500);
    }

    /** The newest showing dialog of a class, or null. */
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        // Later dialogs in Robolectric's shown list replace earlier matches, so the most recently
        // shown one wins; dismissed dialogs are skipped.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** Presses Yes or No on the newest alert and returns its message. */
    protected String answerAlert(boolean yes) {
        idle(100);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click; String.valueOf turns a null message into "null".
        String message = String.valueOf(shadowOf(alert).getMessage());
        alert.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        return message;
    }

    /** Clicks the named item's row in a shop or picker list. */
    protected void clickRow(Dialog dialog, String name) {
        // Rows match by their item's toString; the click passes a null view, so only the list's
        // item-click listener sees position and id.
        ListView list = dialog.findViewById(R.id.purchasable_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(name)) {
                list.performItemClick(null, i, i);
                idle(500);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Buys an animal in the animal shop; a new cage is dropped on the map with a double tap. */
    protected void buyAnimal(String name) throws Exception {
        tapMenuButton("animalButton");
        clickRow(shownDialog(AnimalShopDialog.class), name);
        // A PlacementController as the current screen means the bought cage is waiting to be
        // placed; two taps at (400, 240), the centre of the 800 by 480 screen, drop it.
        if (activity.getZooView().getBoard().getCurrentScreen() instanceof PlacementController) {
            tap(400, 240);
            tap(400, 240);
        }
    }

    /** Breeds an animal in the nursery's first nest (unlocked first when locked), then closes the nursery. */
    protected void breed(String name) throws Exception {
        tapMenuButton("nurseryButton");
        com.vallalix.android.tapzoo.crossbreeding.NurseryDialog nursery =
                shownDialog(com.vallalix.android.tapzoo.crossbreeding.NurseryDialog.class);
        android.view.ViewGroup shelf = nursery.findViewById(R.id.nursery_shelf1);
        // A locked first slot is tapped and its alert confirmed to unlock it, then the same slot
        // is tapped again to open the breed picker.
        if (activity.getPlayer().getBreedingSlots().getSlots().get(0).isLocked()) {
            ((android.view.ViewGroup) shelf.getChildAt(0)).getChildAt(0).performClick();
            answerAlert(true);
            Thread.sleep(500);
        }
        ((android.view.ViewGroup) shelf.getChildAt(0)).getChildAt(0).performClick();
        idle(300);
        clickRow(shownDialog(com.vallalix.android.tapzoo.crossbreeding.BreedDialog.class), name);
        // Dismissing the nursery leaves the main menu open; after the real-time tap gap its close
        // button shuts it.
        nursery.dismiss();
        Thread.sleep(1000);
        tap(activity.getZooView().getMainMenu().closeButton);
        idle(300);
    }

    /** The intent of the alarm scheduled for a notification action, or null. */
    protected Intent scheduledAlarm(String action) {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Compares against the action saved in each alarm's PendingIntent and returns the
            // first match.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return shadowOf(alarm.operation).getSavedIntent();
            }
        }
        return null;
    }

    protected void touch(int action, float x, float y) {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The game's surface is the first child of the content view, and events go straight to it.
        view = ((android.view.ViewGroup) view).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // cocos2d's y axis points up and the view's points down, so y is flipped by the window
        // height: y 100 on a 480-high window becomes 380.
        float viewY = CCDirector.sharedDirector().winSize().height - y;
        // Down time and event time are the same instant, and the last argument is meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, viewY, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** The world point of a point in a node's space (the node transform is affine). */
    protected static CGPoint toWorld(CCNode node, float x, float y) {
        if (node == null) {
            return CGPoint.ccp(x, y);
        }
        // A null parent means the point is already in world space. Otherwise the origin and the
        // two unit axes are converted from world to node space, which gives the affine
        // coefficients; solving the 2 by 2 system inverts it. Example: a node shifted by (10, 20)
        // gives o = (-10, -20), a = d = 1, b = c = 0, det = 1, so node point (5, 5) has dx = 15,
        // dy = 25 and maps to world (15, 25).
        CGPoint o = node.convertToNodeSpace(CGPoint.ccp(0, 0));
        CGPoint ex = node.convertToNodeSpace(CGPoint.ccp(1, 0));
        CGPoint ey = node.convertToNodeSpace(CGPoint.ccp(0, 1));
        float a = ex.x - o.x, b = ey.x - o.x, c = ex.y - o.y, d = ey.y - o.y;
        float det = a * d - b * c;
        float dx = x - o.x, dy = y - o.y;
        return CGPoint.ccp((d * dx - b * dy) / det, (a * dy - c * dx) / det);
    }

    /** A field of an object, private or package-private ones too (menu buttons, panels). */
    protected static Object field(Object owner, String name) {
        // Walks from the runtime class up through its superclasses, and setAccessible opens
        // private fields; the first class that declares the name wins, so a subclass field hides a
        // parent field of the same name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
