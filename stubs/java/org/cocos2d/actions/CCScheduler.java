// Stands in for cocos2d-android (org.cocos2d.actions.CCScheduler): ticks UpdateCallbacks from the
// director's frame loop, each at its interval, skipping targets that are paused.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class CCScheduler {
    private static final CCScheduler shared = new CCScheduler();

    private static class Timer {
        final UpdateCallback callback;
        final Object target;
        float interval;
        float elapsed;
        boolean removed;

        Timer(UpdateCallback callback, Object target, float interval) {
            this.callback = callback;
            this.target = target;
            this.interval = interval;
        }
    }

    private final List<Timer> timers = new ArrayList<Timer>();
    /** Paused flag per target that has timers. */
    private final IdentityHashMap<Object, Boolean> paused = new IdentityHashMap<Object, Boolean>();

    public static CCScheduler sharedScheduler() {
        return shared;
    }

    public synchronized void schedule(UpdateCallback callback, Object target, float interval, boolean paused) {
        Timer timer = find(callback, target);
        if (timer == null) {
            timers.add(new Timer(callback, target, interval));
        } else {
            timer.interval = interval;
        }
        this.paused.put(target, paused);
    }

    public synchronized void unschedule(UpdateCallback callback, Object target) {
        Timer timer = find(callback, target);
        if (timer != null) {
            timer.removed = true;
            timers.remove(timer);
            forgetIfEmpty(target);
        }
    }

    public synchronized void unscheduleAllSelectors(Object target) {
        for (Timer timer : new ArrayList<Timer>(timers)) {
            if (timer.target == target) {
                timer.removed = true;
                timers.remove(timer);
            }
        }
        paused.remove(target);
    }

    public synchronized void unscheduleAllSelectors() {
        for (Timer timer : timers) {
            timer.removed = true;
        }
        timers.clear();
        paused.clear();
    }

    public synchronized void pause(Object target) {
        if (paused.containsKey(target)) {
            paused.put(target, true);
        }
    }

    public synchronized void resume(Object target) {
        if (paused.containsKey(target)) {
            paused.put(target, false);
        }
    }

    /** Advances every timer of an unpaused target by dt seconds, then the running actions. */
    public void tick(float dt) {
        List<Timer> due = new ArrayList<Timer>();
        synchronized (this) {
            for (Timer timer : timers) {
                if (Boolean.TRUE.equals(paused.get(timer.target))) {
                    continue;
                }
                timer.elapsed += dt;
                if (timer.elapsed >= timer.interval) {
                    due.add(timer);
                }
            }
        }
        for (Timer timer : due) {
            if (!timer.removed) {
                float elapsed = timer.elapsed;
                timer.elapsed = 0;
                timer.callback.update(elapsed);
            }
        }
        CCActionManager.sharedManager().update(dt);
    }

    private Timer find(UpdateCallback callback, Object target) {
        for (Timer timer : timers) {
            if (timer.callback == callback && timer.target == target) {
                return timer;
            }
        }
        return null;
    }

    private void forgetIfEmpty(Object target) {
        for (Timer timer : timers) {
            if (timer.target == target) {
                return;
            }
        }
        paused.remove(target);
    }
}
