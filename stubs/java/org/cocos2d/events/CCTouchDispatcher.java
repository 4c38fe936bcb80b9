// Stands in for cocos2d-android (org.cocos2d.events.CCTouchDispatcher): hands the view's touches to
// delegates in ascending priority. A delegate that claims a touch in ccTouchesBegan gets its moves and
// end; if it swallows, the delegates after it get nothing.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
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

    private final List<Handler> handlers = new ArrayList<Handler>();
    private boolean dispatchEvents = true;

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public synchronized void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
        removeDelegate(delegate);
        int i = handlers.size();
        while (i > 0 && handlers.get(i - 1).priority > priority) {
            i--;
        }
        handlers.add(i, new Handler(delegate, priority, swallows));
    }

    public synchronized void removeDelegate(CCTouchDelegateProtocol delegate) {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i).delegate == delegate) {
                handlers.remove(i);
            }
        }
    }

    public synchronized void removeAllDelegates() {
        handlers.clear();
    }

    public void setDispatchEvents(boolean dispatchEvents) {
        this.dispatchEvents = dispatchEvents;
    }

    public boolean getDispatchEvents() {
        return dispatchEvents;
    }

    /** A view touch event: (pointer) down begins, move moves, (pointer) up ends, cancel cancels. */
    public void dispatch(MotionEvent event) {
        int action = event.getActionMasked();
        boolean began = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP;
        if (!dispatchEvents || !began && !ended && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL) {
            return;
        }
        List<Handler> now;
        synchronized (this) {
            now = new ArrayList<Handler>(handlers);
        }
        for (Handler h : now) {
            boolean claimed = h.claimed;
            if (began) {
                claimed = h.delegate.ccTouchesBegan(event);
                h.claimed |= claimed;
            } else if (claimed) {
                if (action == MotionEvent.ACTION_MOVE) {
                    h.delegate.ccTouchesMoved(event);
                } else if (ended) {
                    h.delegate.ccTouchesEnded(event);
                } else {
                    h.delegate.ccTouchesCancelled(event);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    h.claimed = false;
                }
            }
            if (claimed && h.swallows) {
                return;
            }
        }
    }
}
