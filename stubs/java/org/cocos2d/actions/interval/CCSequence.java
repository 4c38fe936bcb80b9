// Stands in for cocos2d-android (org.cocos2d.actions.interval.CCSequence): runs its actions one after
// another; instant ones take no time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private CCFiniteTimeAction[] running;
    private int current;
    private float currentStart;

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
        for (CCFiniteTimeAction a : actions) {
            duration += a.getDuration();
        }
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CCSequence(all);
    }

    @Override
    public CCSequence copy() {
        return new CCSequence(actions);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        running = new CCFiniteTimeAction[actions.length];
        for (int i = 0; i < actions.length; i++) {
            running[i] = actions[i].copy();
        }
        current = -1;
        currentStart = 0;
    }

    @Override
    public void update(float t) {
        float now = t * duration;
        while (current < running.length) {
            if (current >= 0) {
                CCFiniteTimeAction a = running[current];
                float d = a.getDuration();
                if (t < 1 && d > 0 && now - currentStart < d) {
                    a.update((now - currentStart) / d);
                    return;
                }
                a.update(1);
                a.stop();
                currentStart += d;
            }
            if (++current < running.length) {
                running[current].start(target);
            }
        }
    }

    @Override
    public void stop() {
        if (current >= 0 && current < running.length) {
            running[current].stop();
        }
        current = running.length;
        super.stop();
    }
}
