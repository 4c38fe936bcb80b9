/*
 * Receives the delayed messages that GestureDetector schedules on touch-down and turns them into
 * listener callbacks, using the detector's current down event. It runs on the looper of the
 * supplied handler, or on the constructing thread's looper when none is given.
 */
package com.vallalix.android.tapzoo.input;

import android.os.Handler;
import android.os.Message;

class GestureHandler extends Handler {
    final GestureDetector gesture;

    GestureHandler(GestureDetector gesture, Handler handler) {
        super(handler.getLooper());
        this.gesture = gesture;
    }

    GestureHandler(GestureDetector gesture) {
        super();
        this.gesture = gesture;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GestureDetector.SHOW_PRESS:
                gesture.gestureListener.onShowPress(gesture.currentDown);
                break;

            case GestureDetector.LONG_PRESS:
                gesture.dispatchLongPress();
                break;

            case GestureDetector.TAP:
                // Confirms a single tap only when the finger is already up once the double-tap
                // timeout passes; a tap still held down at that moment gets no confirmation.
                if (gesture.doubleTapListener != null && !gesture.stillDown) {
                    gesture.doubleTapListener.onSingleTapConfirmed(gesture.currentDown);
                }
                break;

            default:
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
