// Stands in for cocos2d-android (org.cocos2d.events.CCTouchDispatcher): hands touches to delegates in
// ascending priority. A targeted delegate that claims a touch in ccTouchesBegan gets its moves and end;
// if it swallows, the delegates after it get nothing. Standard delegates then get the touch until one
// handles it.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
    private static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();

    private static class Handler {
        final CCTouchDelegateProtocol delegate;
        final int priority;
        final boolean swallows;
        boolean claimed;

        Handler(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final List<Handler> targeted = new ArrayList<Handler>();
    private final List<Handler> standard = new ArrayList<Handler>();
    private boolean dispatchEvents = true;

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public synchronized void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
        removeDelegate(delegate);
        insert(targeted, new Handler(delegate, priority, swallows));
    }

    public synchronized void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
        removeDelegate(delegate);
        insert(standard, new Handler(delegate, priority, false));
    }

    private static void insert(List<Handler> list, Handler handler) {
        int i = list.size();
        while (i > 0 && list.get(i - 1).priority > handler.priority) {
            i--;
        }
        list.add(i, handler);
    }

    public synchronized void removeDelegate(CCTouchDelegateProtocol delegate) {
        remove(targeted, delegate);
        remove(standard, delegate);
    }

    private static void remove(List<Handler> list, CCTouchDelegateProtocol delegate) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).delegate == delegate) {
                list.remove(i);
            }
        }
    }

    public synchronized void removeAllDelegates() {
        targeted.clear();
        standard.clear();
    }

    public void setDispatchEvents(boolean dispatchEvents) {
        this.dispatchEvents = dispatchEvents;
    }

    public boolean getDispatchEvents() {
        return dispatchEvents;
    }

    public void touchesBegan(MotionEvent event) {
        dispatch(BEGAN, event);
    }

    public void touchesMoved(MotionEvent event) {
        dispatch(MOVED, event);
    }

    public void touchesEnded(MotionEvent event) {
        dispatch(ENDED, event);
    }

    public void touchesCancelled(MotionEvent event) {
        dispatch(CANCELLED, event);
    }

    private void dispatch(int type, MotionEvent event) {
        if (!dispatchEvents) {
            return;
        }
        List<Handler> targetedNow, standardNow;
        synchronized (this) {
            targetedNow = new ArrayList<Handler>(targeted);
            standardNow = new ArrayList<Handler>(standard);
        }
        boolean lastUp = type == CANCELLED || event.getActionMasked() == MotionEvent.ACTION_UP;
        for (Handler h : targetedNow) {
            boolean claimed;
            if (type == BEGAN) {
                claimed = h.delegate.ccTouchesBegan(event);
                h.claimed |= claimed;
            } else {
                claimed = h.claimed;
                if (claimed) {
                    send(type, h.delegate, event);
                    if (lastUp) {
                        h.claimed = false;
                    }
                }
            }
            if (claimed && h.swallows) {
                return;
            }
        }
        for (Handler h : standardNow) {
            if (send(type, h.delegate, event)) {
                return;
            }
        }
    }

    private static boolean send(int type, CCTouchDelegateProtocol delegate, MotionEvent event) {
        switch (type) {
        case BEGAN:
            return delegate.ccTouchesBegan(event);
        case MOVED:
            return delegate.ccTouchesMoved(event);
        case ENDED:
            return delegate.ccTouchesEnded(event);
        default:
            return delegate.ccTouchesCancelled(event);
        }
    }
}
