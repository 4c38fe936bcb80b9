// Stands in for cocos2d-android (org.cocos2d.actions.interval.CCIntervalAction): an action spread over
// its duration; each frame's step turns elapsed time into progress for update.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
    protected float elapsed;

    protected CCIntervalAction(float duration) {
        this.duration = duration;
    }

    public float getElapsed() {
        return elapsed;
    }

    @Override
    public abstract CCIntervalAction copy();

    @Override
    public void start(CCNode target) {
        super.start(target);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }
}
