/*
 * Touch handler that claims no touch: both touch methods return false and callbacks are ignored.
 * TouchHandler.NO_OP uses it as the empty handler.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.types.CGPoint;

final class NoOpTouchHandler implements TouchHandler {
    @Override
    public boolean touchBegan(CGPoint point) {
        return false;
    }

    @Override
    public boolean touchEnded(CGPoint point) {
        return false;
    }

    @Override
    public void addCallback(Runnable runnable) {
    }

    @Override
    public void removeCallback(Runnable runnable) {
    }
}
