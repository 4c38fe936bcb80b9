package com.vallalix.android.tapzoo;

import android.view.MotionEvent;

import com.vallalix.android.tapzoo.actor.NodeTouchHandler;
import com.vallalix.android.tapzoo.model.WallClock;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * A class that manages TouchHandler instances. Used to setup a touch handling
 * system for an entire scene, all entities are registered to the Dispatcher
 * as TouchHandlers.
 */
public class TouchDispatcher {

    private CCNode node;
    /**
     * Starts at the minimum so the first touch up is never debounced; adding 1000 to it does not
     * overflow.
     */
    private long lastEventTime = Long.MIN_VALUE;

    /**
     * One handler per node, created on first use by addTouchCallback.
     */
    protected Map<CCNode, TouchHandler> handlers;
    // TODO: a touch that starts on one node and is released on another
    // does not send the release to the initial node.

    /**
     * The TouchHandler that should currently receive touch events. It is updated
     * on touch down, and set to NoOpTouchHandler on touch up.
     */
    public TouchHandler activeHandler;

    /**
     * Create a new dispatcher for the given CCNode.
     */
    public TouchDispatcher(CCNode node) {
        this.node = node;
        handlers = new HashMap<CCNode, TouchHandler>();
        activeHandler = TouchHandler.NO_OP;
    }

    /**
     * True means the event is ignored. After an accepted event at 5000, one at 5999 is ignored and
     * one at 6000 is accepted and becomes the new reference; ignored events never move the
     * reference.
     */
    private boolean isDebounced() {
        long systemTime = WallClock.getSystemTime();
        if (systemTime >= lastEventTime + 1000) {
            lastEventTime = systemTime;
            return false;
        }
        return true;
    }

    /**
     * Add a new TouchHandler registration. Looks for a TouchHandler registered
     * to the given node and adds the given Runnable as a touchBegan handler to
     * it. If no TouchHandler is found, a new one is created.
     */
    public void addTouchCallback(CCNode node, Runnable callback) {
        TouchHandler handler = handlers.get(node);
        if (handler == null) {
            handler = new NodeTouchHandler(node);
            handlers.put(node, handler);
        }
        handler.addCallback(callback);
    }

    /**
     * Remove the given Runnable from the TouchHandler of the given CCNode.
     */
    public void removeTouchCallback(CCNode node, Runnable callback) {
        // Expects a handler already registered for node through addTouchCallback.
        TouchHandler handler = handlers.get(node);
        handler.removeCallback(callback);
    }

    /**
     * Will update the activeHandler as a side effect.
     */
    public boolean onTouchDown(MotionEvent event) {
        // Stays true when another finger is already down on an active handler, so that touch
        // counts as handled.
        boolean handled = true;

        // The handler is picked again unless another finger is already down
        // on an active handler.
        if (activeHandler == TouchHandler.NO_OP || event.getPointerCount() == 1) {
            activeHandler = findHandler(event);
            if (activeHandler == TouchHandler.NO_OP) {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Will clear the activeHandler as a side effect. The active handler only
     * receives the touch up if the touch ends over it; touch ups within a
     * second of the previous one are ignored.
     */
    public boolean onTouchUp(MotionEvent event) {
        boolean handled = false;
        // The debounce check records the time before any handler lookup, so even a touch up that
        // hits nothing starts a new one-second window.
        if (!isDebounced()) {
            TouchHandler handler = findHandler(event);
            if (handler != TouchHandler.NO_OP && activeHandler == handler) {
                CGPoint touchPoint = node.convertTouchToNodeSpace(event);
                handled = activeHandler.touchEnded(touchPoint);
                // Cleared only on a matching touch up; otherwise the active handler stays as it
                // was.
                activeHandler = TouchHandler.NO_OP;
            }
        }
        return handled;
    }

    TouchHandler findHandler(MotionEvent event) {
        // uses the most recent pointer
        final int pointer = event.getPointerCount() - 1;
        // The point is converted to GL coordinates before hit testing; the first handler whose
        // touchBegan returns true wins, in HashMap iteration order.
        final CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(pointer),
                event.getY(pointer)));
        for (TouchHandler value : handlers.values()) {
            if (value.touchBegan(touchPoint)) {
                return value;
            }
        }
        return TouchHandler.NO_OP;
    }
}
