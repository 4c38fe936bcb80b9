package com.vallalix.android.tapzoo.input;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects various gestures and events using the supplied {@link MotionEvent}s.
 * The {@link OnGestureListener} callback will notify users when a particular
 * motion event has occurred.
 */
public class GestureDetector {

    private final Handler mHandler;
    final OnGestureListener gestureListener;
    OnDoubleTapListener doubleTapListener;

    /**
     * Slops are kept squared so distance checks need no square root; a slop of 8 px is stored as
     * 64.
     */
    private int touchSlopSquare;
    /**
     * A move more than 20 px from the down point clears alwaysInTap, so that tap can no longer
     * begin a double-tap.
     */
    private int stillSlopSquare = 20 * 20;
    private int doubleTapSlopSquare;

    boolean stillDown;
    private boolean pendingTap;
    private boolean longPressed;
    private boolean alwaysInTap;

    private boolean inDoubleTap;
    MotionEvent currentDown;
    private MotionEvent previousUp;

    private float lastMotionY;
    private float lastMotionX;

    private boolean ignoreMultitouch;
    private boolean longpressEnabled;

    /**
     * Determines speed during touch scrolling
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private static final int tapTimeout = ViewConfiguration.getTapTimeout();
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Message codes, handled by GestureHandler.
     */
    static final int SHOW_PRESS = 1;
    static final int LONG_PRESS = 2;
    static final int TAP = 3;

    /**
     * Creates a GestureDetector with the supplied listener. You may only use
     * this constructor from a UI thread (this is the usual situation).
     *
     * @param context
     *            the application's context
     * @param listener
     *            the listener invoked for all the callbacks, this must not be
     *            null.
     *
     * @throws NullPointerException
     *             if {@code listener} is null.
     *
     * @see Looper
     */
    public GestureDetector(Context context, OnGestureListener listener) {
        this(context, listener, null);
    }

    /**
     * Creates a GestureDetector with the supplied listener. You may only use
     * this constructor from a UI thread (this is the usual situation).
     *
     * @param context
     *            the application's context
     * @param listener
     *            the listener invoked for all the callbacks, this must not be
     *            null.
     * @param handler
     *            the handler to use
     *
     * @throws NullPointerException
     *             if {@code listener} is null.
     *
     * @see Looper
     */
    public GestureDetector(Context context, OnGestureListener listener, Handler handler) {
        // Multitouch is ignored by default only for apps targeting SDK 8 or later. A null context
        // means it is not ignored.
        this(context, listener, handler, (context != null && context.getApplicationInfo().targetSdkVersion >= 8));
    }

    public GestureDetector(Context context, OnGestureListener listener, Handler handler, boolean ignoreMultitouch) {
        if (handler != null) {
            mHandler = new GestureHandler(this, handler);
        } else {
            mHandler = new GestureHandler(this);
        }

        gestureListener = listener;
        if (listener instanceof OnDoubleTapListener) {
            setDoubleTapListener((OnDoubleTapListener) listener);
        }

        init(context, ignoreMultitouch);
    }

    /**
     * A null listener is rejected here, after the handler has already been created.
     */
    private void init(Context context, boolean ignoreMultitouch) {
        if (gestureListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        longpressEnabled = true;
        this.ignoreMultitouch = ignoreMultitouch;

        // Without a context, fall back to the unscaled defaults
        int touchSlop;
        int doubleTapSlop;
        if (context == null) {
            //noinspection deprecation
            touchSlop = ViewConfiguration.getTouchSlop();
            // Without a context the double-tap slop is a fixed 10 px, not scaled for the display.
            doubleTapSlop = 10;
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        touchSlopSquare = touchSlop * touchSlop;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    /**
     * @return true if the second down follows the first tap closely enough
     *         in time and place to form a double-tap, else false.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
            MotionEvent secondDown) {
        // if the first tap moved too far, then it can't be a double-tap
        if (!alwaysInTap) {
            return false;
        }
        // if the second tap is taking too long after the tap ended, then
        // it can't be a double-tap
        if (secondDown.getEventTime() - firstUp.getEventTime() > doubleTapTimeout) {
            return false;
        }

        // Coordinates are truncated before subtracting, so 10.9 and 10.1 both become 10 and give a
        // delta of 0.
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        // Strictly less than: a distance exactly equal to the slop is not a double-tap.
        return deltaX*deltaX + deltaY*deltaY < doubleTapSlopSquare;
    }

    /**
     * Dropping the queued messages stops a later show-press, long-press or confirmed tap.
     * pendingTap and alwaysInTap are left as they are.
     */
    private void cancel() {
        mHandler.removeMessages(SHOW_PRESS);
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(TAP);
        inDoubleTap = false;
        stillDown = false;
        if (longPressed) {
            longPressed = false;
        }
    }

    /**
     * Notified when a long press occurs.
     */
    final void dispatchLongPress() {
        // A long press withdraws the pending single-tap confirmation.
        mHandler.removeMessages(TAP);
        longPressed = true;
        gestureListener.onLongPress(currentDown);
    }

    /**
     * Sets the listener for double-tap and confirmed single-tap events.
     */
    public void setDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.doubleTapListener = onDoubleTapListener;
    }

    /**
     * Analyzes the given motion event and if applicable triggers the
     * appropriate callbacks on the {@link OnGestureListener} supplied.
     *
     * @param ev
     *            The current motion event.
     * @return true if the {@link OnGestureListener} consumed the event, else false.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        int action = ev.getAction();
        float y = ev.getY();
        float x = ev.getX();

        // Masking strips the pointer index so that multi-pointer actions match these cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ignoreMultitouch) {
                    // Ignore extra fingers
                    cancel();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ignoreMultitouch
                        && ev.getPointerCount() == 2) {
                    // This is the index of the lifted pointer. With two pointers the other index
                    // is the finger that stays, and scrolling continues from it without a jump.
                    int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int id = index == 0 ? 1 : 0;
                    lastMotionX = ev.getX(id);
                    lastMotionY = ev.getY(id);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (doubleTapListener != null) {
                    // A queued TAP means the previous up is still within doubleTapTimeout.
                    // Removing it stops that first tap from being confirmed as a single tap.
                    boolean hadTapMessage = mHandler.hasMessages(TAP);
                    if (hadTapMessage) mHandler.removeMessages(TAP);
                    if ((currentDown != null) && (previousUp != null) && hadTapMessage &&
                            isDoubleTap(currentDown, previousUp, ev)) {
                        // This is a second tap
                        inDoubleTap = true;
                        // Give a callback with the first tap of the double-tap
                        handled |= doubleTapListener.onDoubleTap(currentDown);
                        // Give a callback with down event of the double-tap
                        handled |= doubleTapListener.onDoubleTapEvent(ev);
                    } else {
                        // This is a first tap
                        mHandler.sendEmptyMessageDelayed(TAP, doubleTapTimeout);
                    }
                }

                lastMotionX = x;
                lastMotionY = y;

                // The previous copy is recycled before it is replaced. obtain copies ev because
                // the system reuses the original event.
                if (currentDown != null) {
                    currentDown.recycle();
                }
                currentDown = MotionEvent.obtain(ev);
                alwaysInTap = true;
                pendingTap = true;
                stillDown = true;
                longPressed = false;

                if (longpressEnabled) {
                    mHandler.removeMessages(LONG_PRESS);
                    // The long press fires at tapTimeout plus longPressTimeout after the down; the
                    // show press fires at tapTimeout.
                    mHandler.sendEmptyMessageAtTime(LONG_PRESS, currentDown.getDownTime()
                            + tapTimeout + longPressTimeout);
                }
                mHandler.sendEmptyMessageAtTime(SHOW_PRESS, currentDown.getDownTime() + tapTimeout);
                handled |= gestureListener.onDown(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // No scrolling after a long press, or while several fingers are down when
                // multitouch is ignored.
                if (longPressed || (ignoreMultitouch && ev.getPointerCount() > 1)) break;
                // The distance is previous minus current, so dragging right gives a negative
                // scrollX.
                final float scrollX = lastMotionX - x;
                final float scrollY = lastMotionY - y;
                if (inDoubleTap) {
                    // Give a callback with every move event while in double tap
                    handled |= doubleTapListener.onDoubleTapEvent(ev);
                } else if (pendingTap) {
                    final int slopX = (int) (x - currentDown.getX());
                    final int slopY = (int) (y - currentDown.getY());
                    int slopSquare = slopX*slopX + slopY*slopY;
                    // The first move beyond touch slop turns the tap into a scroll and drops the
                    // tap, show-press and long-press messages.
                    if (slopSquare > touchSlopSquare) {
                        handled = gestureListener.onScroll(currentDown, ev, scrollX,
                                scrollY);
                        lastMotionX = x;
                        lastMotionY = y;
                        pendingTap = false;
                        mHandler.removeMessages(TAP);
                        mHandler.removeMessages(SHOW_PRESS);
                        mHandler.removeMessages(LONG_PRESS);
                    }
                    if (slopSquare > stillSlopSquare) {
                        alwaysInTap = false;
                    }
                } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    handled = gestureListener.onScroll(currentDown, ev, scrollX, scrollY);
                    lastMotionX = x;
                    lastMotionY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
                stillDown = false;
                // This copy becomes previousUp for the next double-tap check.
                final MotionEvent currentUp = MotionEvent.obtain(ev);
                if (inDoubleTap) {
                    // Finally, give the up event of the double-tap
                    handled |= doubleTapListener.onDoubleTapEvent(ev);
                } else if (longPressed) {
                    // An up after a long press produces no tap callback.
                    mHandler.removeMessages(TAP);
                    longPressed = false;
                } else if (pendingTap) {
                    handled =  gestureListener.onSingleTapUp(ev);
                }
                if (previousUp != null) {
                    previousUp.recycle();
                }
                // Hold the event we obtained above - listeners may have changed the original.
                previousUp = currentUp;
                inDoubleTap = false;

                // Release drops show-press and long-press, but a queued TAP stays so
                // onSingleTapConfirmed can still fire.
                mHandler.removeMessages(SHOW_PRESS);
                mHandler.removeMessages(LONG_PRESS);
                break;

            case MotionEvent.ACTION_CANCEL:
                cancel();
        }

        return handled;
    }
}
