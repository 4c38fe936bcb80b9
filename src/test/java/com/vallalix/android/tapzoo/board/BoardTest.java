/*
 * Drives the board with synthetic touch events. One-finger drags pan the camera and stop at the
 * map's edges. Two-finger pinches zoom about the pinch centre within fixed limits. Taps, double
 * taps and drags reach the handler of each board mode. Single-finger events go through GameTest's
 * touch helper; two-finger events are built here and handed to the first child of the content
 * view. After every gesture the looper is idled past the double-tap timeout, so the next gesture
 * cannot be read as the second half of a double tap.
 */
package com.vallalix.android.tapzoo.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.vallalix.android.tapzoo.CameraLayer;
import com.vallalix.android.tapzoo.GameTest;
import com.vallalix.android.tapzoo.actor.AgentSprite;
import com.vallalix.android.tapzoo.actor.PlacementController;
import com.vallalix.android.tapzoo.model.GameObject;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.ObjectDefinitions;
import com.vallalix.android.tapzoo.model.PlacementState;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BoardTest extends GameTest {

    /**
     * The platform's double-tap window in milliseconds; idling longer than it ends any pending tap
     * gesture.
     */
    private static final long DOUBLE_TAP = ViewConfiguration.getDoubleTapTimeout();

    private CameraLayer camera() {
        // Assumes the board sits directly inside the camera layer; otherwise the cast throws.
        return (CameraLayer) activity.getZooView().getBoard().getParent();
    }

    /** One finger from (x, y) by (dx, dy) in GL coordinates, in four moves. */
    private void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Four equal 16 ms steps, each covering a quarter of the way: for (dx, dy) = (-100, 40),
        // each step moves by (-25, 10).
        for (int i = 1; i <= 4; i++) {
            idle(16);
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(DOUBLE_TAP + 100);
    }

    /** Two fingers on a horizontal line through (cx, cy), spread from one distance to another. */
    private void pinch(float cx, float cy, float from, float to) {
        // Every event of the gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        // The first finger goes down alone at the left end, cx - from / 2. The second finger joins
        // as pointer index 1 through POINTER_DOWN.
        touch(MotionEvent.ACTION_DOWN, cx - from / 2, cy);
        twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, from);
        for (int i = 1; i <= 4; i++) {
            idle(16);
            twoFingers(down, MotionEvent.ACTION_MOVE, cx, cy, from + (to - from) * i / 4);
        }
        // Pointer index 1 lifts first, then the remaining finger sends UP at its last position, cx
        // - to / 2.
        twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, to);
        touch(MotionEvent.ACTION_UP, cx - to / 2, cy);
        idle(DOUBLE_TAP + 100);
    }

    private void twoFingers(long down, int action, float cx, float cy, float distance) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        // Callers give GL coordinates with y upward, while views measure y down from the top. So y
        // is flipped against the window height: with a 480 high window, y 100 becomes 380.
        float viewY = CCDirector.sharedDirector().winSize().height - cy;
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits distance / 2 left of cx and pointer 1 the same amount right, so the
            // fingers are exactly distance apart: cx 400 and distance 100 give 350 and 450.
            coords[i].x = cx + (i == 0 ? -distance : distance) / 2;
            coords[i].y = viewY;
        }
        // Two pointers, meta and button state 0, x and y precision 1, then device id, edge flags,
        // source and flags all 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ((ViewGroup) content).getChildAt(0).onTouchEvent(event);
        // The event goes back to the pool once the view has handled it.
        event.recycle();
    }

    private static CGPoint centre(CCNode node) {
        // The centre of the bounding box in the parent's space, converted to world coordinates by
        // GameTest's toWorld so the tap and drag helpers can aim at it.
        return toWorld(node.getParent(), node.getBoundingBox().origin.x + node.getBoundingBox().size.width / 2,
                node.getBoundingBox().origin.y + node.getBoundingBox().size.height / 2);
    }

    private void doubleTap(CCNode node) {
        tap(node);
        tap(node);
        idle(DOUBLE_TAP + 100);
    }

    /** The texts of the labels under a node. */
    private static List<String> labels(CCNode node) {
        List<String> texts = new ArrayList<String>();
        if (node instanceof CCLabel) {
            texts.add(((CCLabel) node).getString());
        }
        // Text is collected depth first: the node's own text, then its children's. getChildren can
        // be null for a leaf, which then adds only its own text.
        if (node.getChildren() != null) {
            for (CCNode child : node.getChildren()) {
                texts.addAll(labels(child));
            }
        }
        return texts;
    }

    private boolean toastShown() {
        for (String text : labels(activity.getHud())) {
            // A label containing "ready in" marks the time-left toast that a tap in MULTI mode
            // shows.
            if (text.contains("ready in")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dragPansTheCameraWithinItsBoundsAndPinchZoomsWithinItsLimits() {
        startGame();
        CameraLayer camera = camera();
        // Scale and position before any gesture; the edge values below are multiplied by this
        // scale.
        float scale = camera.getScale();
        CGPoint start = camera.getPosition();
        drag(400, 240, -100, 40);
        // Panning follows the finger one to one: a (-100, 40) drag moves the camera by (-100, 40),
        // within half a pixel.
        assertEquals(start.x - 100, camera.getPosition().x, 0.5f);
        assertEquals(start.y + 40, camera.getPosition().y, 0.5f);

        // The map's 12x8 and 8x12 rects give the corners (-308, -276) and (1108, 416), times the
        // zoom: a 64 px strip of the map stays on the 800x480 screen.
        drag(100, 100, 600, 300);
        // The second identical drag pushes further, but the position stays clamped at the upper
        // corner.
        drag(100, 100, 600, 300);
        assertEquals(1108 * scale, camera.getPosition().x, 0.5f);
        assertEquals(416 * scale, camera.getPosition().y, 0.5f);
        // Four drags of (-600, -300) go far past the opposite corner, where the position clamps
        // again.
        for (int i = 0; i < 4; i++) {
            drag(700, 400, -600, -300);
        }
        assertEquals(-308 * scale, camera.getPosition().x, 0.5f);
        assertEquals(-276 * scale, camera.getPosition().y, 0.5f);

        // Pinch about the screen centre: the map point under it stays put.
        drag(400, 240, 500, 300);
        // The map point under the screen centre, in the camera's own space, before the zoom.
        CGPoint centre = camera.convertToNodeSpace(CGPoint.ccp(400, 240));
        // Spreading the fingers from 100 to 110 px apart multiplies the scale by 110 / 100 = 1.1.
        pinch(400, 240, 100, 110);
        assertEquals(scale * 1.1f, camera.getScale(), 0.01f);
        CGPoint after = camera.convertToNodeSpace(CGPoint.ccp(400, 240));
        assertEquals(centre.x, after.x, 0.5f);
        assertEquals(centre.y, after.y, 0.5f);
        // Going from 100 to 400 asks for four times the scale, which is capped at 1.5.
        pinch(400, 240, 100, 400);
        assertEquals(1.5f, camera.getScale(), 0.001f);
        // Each pinch from 400 to 40 asks for a tenth of the scale. From 1.5 that would be 0.15,
        // below the floor, so the scale rests at minZoom, which is 0.5.
        pinch(400, 240, 400, 40);
        pinch(400, 240, 400, 40);
        assertEquals(camera.minZoom, camera.getScale(), 0.001f);
        assertEquals(0.5f, camera.minZoom, 0.001f);
    }

    @Test
    public void tapsReachEachModesHandlerAndTheDetectorTellsTapsFromScrollsAndDoubleTaps() {
        startGame();
        Board board = activity.getZooView().getBoard();
        // A new item put back (here by a mode change) leaves nothing on the map.
        int sprites = activity.getGridLayer().getAllSprites().size();
        board.place(ObjectDefinitions.getInstance().getTrees().get(0), null, null);
        board.setMode(Mode.MULTI);
        assertEquals(sprites, activity.getGridLayer().getAllSprites().size());

        final GameObject[] placed = new GameObject[1];
        // The callback stores the dropped object; the one-element array lets the lambda write it.
        board.place(ObjectDefinitions.getInstance().getTrees().get(0),
                object -> placed[0] = object, null);
        idle(100);
        assertTrue(board.getCurrentScreen() instanceof PlacementController);
        assertNull(placed[0]);
        // The item in hand is off the grid until a double-tap drops it; the callback gets it.
        AgentSprite inHand = activity.getGridLayer().getAllSprites().stream()
                .filter(s -> s.getEntity().getState() == PlacementState.NEVER_PLACED)
                .findFirst().get();
        GameObject tree = inHand.getEntity();
        assertFalse(activity.getGameGrid().getObjects().contains(tree));
        CCNode sprite = inHand.getSprite();
        doubleTap(sprite);
        assertSame(tree, placed[0]);
        assertTrue(activity.getGameGrid().getObjects().contains(tree));
        assertEquals(PlacementState.PLACED, tree.getState());
        // After the drop, control returns to the board itself.
        assertSame(board, board.getCurrentScreen());

        // MULTI: a double-tap is no single tap, a drag is no tap, a tap shows the time left.
        doubleTap(sprite);
        assertFalse(toastShown());
        CGPoint at = centre(sprite);
        // A 50 px drag that starts on the sprite must not count as a tap either.
        drag(at.x, at.y, 50, 0);
        idle(500);
        assertFalse(toastShown());
        tap(sprite);
        idle(DOUBLE_TAP + 100);
        // The HUD label texts become the failure message.
        assertTrue(labels(activity.getHud()).toString(), toastShown());

        // MOVE: a tap picks it up, a drag carries it, a double-tap drops it elsewhere.
        board.setMode(Mode.MOVE);
        // The tree's grid location before the move, compared after the drop.
        GridPoint from = tree.getLocation();
        tap(sprite);
        idle(DOUBLE_TAP + 100);
        assertTrue(board.getCurrentScreen() instanceof PlacementController);
        at = centre(sprite);
        drag(at.x, at.y, 100, 0);
        doubleTap(sprite);
        // After the drop, the current screen is the MOVE mode again rather than the placement
        // controller.
        assertSame(Mode.MOVE, board.getCurrentScreen());
        assertNotEquals(from, tree.getLocation());
        assertEquals(PlacementState.PLACED, tree.getState());

        // SELL: a tap asks before selling.
        board.setMode(Mode.SELL);
        tap(sprite);
        idle(DOUBLE_TAP + 100);
        // The sell prompt is read through Robolectric's shadow of the latest AlertDialog; only the
        // start of its message is checked.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        String message = String.valueOf(shadowOf(prompt).getMessage());
        assertTrue(message, message.startsWith("Are you sure you want to sell this"));
    }
}
