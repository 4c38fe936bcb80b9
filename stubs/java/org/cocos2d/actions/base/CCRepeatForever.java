// Stands in for cocos2d-android (org.cocos2d.actions.base.CCRepeatForever): restarts its inner action
// each time it ends.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;
    private CCIntervalAction running;

    protected CCRepeatForever(CCIntervalAction action) {
        other = action;
    }

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public CCRepeatForever copy() {
        return new CCRepeatForever(other);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        running = other.copy();
        running.start(target);
    }

    @Override
    public void step(float dt) {
        running.step(dt);
        if (running.isDone()) {
            float over = running.getElapsed() - running.getDuration();
            running.start(target);
            if (over > 0 && running.getDuration() > 0) {
                running.step(over);
            }
        }
    }

    @Override
    public void stop() {
        running.stop();
        super.stop();
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
