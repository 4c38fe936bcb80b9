package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

/**
 * The dispatcher uses touchBegan's result to decide which handler owns a touch point.
 */
public interface TouchHandler {
    public boolean touchBegan(CGPoint point);

    public boolean touchEnded(CGPoint point);

    public void addCallback(Runnable runnable);

    public void removeCallback(Runnable runnable);

    /**
     * This instance does nothing in response to any and all touch events.
     */
    public final static TouchHandler NO_OP = new NoOpTouchHandler();
}
