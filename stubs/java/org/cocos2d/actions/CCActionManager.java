// Stands in for cocos2d-android (org.cocos2d.actions.CCActionManager): runs actions on their nodes,
// one frame at a time, holding those of paused (not yet running) nodes.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static final CCActionManager shared = new CCActionManager();

    private static class Entry {
        final CCAction original;
        final CCAction running;
        final CCNode target;
        boolean removed;

        Entry(CCAction original, CCAction running, CCNode target) {
            this.original = original;
            this.running = running;
            this.target = target;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();
    private final IdentityHashMap<CCNode, Boolean> paused = new IdentityHashMap<CCNode, Boolean>();

    public static CCActionManager sharedManager() {
        return shared;
    }

    /** Runs a copy of the action, so one action object may run many times. */
    public void addAction(CCAction action, CCNode target, boolean paused) {
        // cocos2d starts the action object it is given; here a copy runs instead, so removeAction
        // matches by the original object.
        Entry entry = new Entry(action, action.copy(), target);
        synchronized (this) {
            entries.add(entry);
            // Each add here sets the paused flag for all of the target's actions. cocos2d applies
            // the flag only when the target has no actions yet.
            this.paused.put(target, paused);
        }
        entry.running.start(target);
    }

    public void removeAction(CCAction action, CCNode target) {
        for (Entry entry : take(action, target)) {
            entry.running.stop();
        }
    }

    public void removeAllActions(CCNode target) {
        for (Entry entry : take(null, target)) {
            entry.running.stop();
        }
    }

    public synchronized void removeAllActions() {
        for (Entry entry : entries) {
            entry.removed = true;
        }
        entries.clear();
        paused.clear();
    }

    public synchronized void pause(CCNode target) {
        if (paused.containsKey(target)) {
            paused.put(target, true);
        }
    }

    public synchronized void resume(CCNode target) {
        if (paused.containsKey(target)) {
            paused.put(target, false);
        }
    }

    void update(float dt) {
        List<Entry> active = new ArrayList<Entry>();
        synchronized (this) {
            for (Entry entry : entries) {
                if (!Boolean.TRUE.equals(paused.get(entry.target))) {
                    active.add(entry);
                }
            }
        }
        for (Entry entry : active) {
            if (entry.removed) {
                continue;
            }
            entry.running.step(dt);
            if (!entry.removed && entry.running.isDone()) {
                synchronized (this) {
                    entry.removed = true;
                    entries.remove(entry);
                    forgetIfEmpty(entry.target);
                }
                entry.running.stop();
            }
        }
    }

    private synchronized List<Entry> take(CCAction action, CCNode target) {
        List<Entry> taken = new ArrayList<Entry>();
        for (Entry entry : entries) {
            if (entry.target == target && (action == null || entry.original == action)) {
                entry.removed = true;
                taken.add(entry);
            }
        }
        entries.removeAll(taken);
        forgetIfEmpty(target);
        return taken;
    }

    private void forgetIfEmpty(CCNode target) {
        for (Entry entry : entries) {
            if (entry.target == target) {
                return;
            }
        }
        paused.remove(target);
    }
}
