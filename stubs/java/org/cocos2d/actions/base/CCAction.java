// Stands in for cocos2d-android (org.cocos2d.actions.base.CCAction): something a node runs frame by
// frame until it is done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode target) {
        this.target = target;
    }

    public void stop() {
        target = null;
    }

    public abstract boolean isDone();

    public abstract void step(float dt);

    /** Progress from 0 to 1. */
    public void update(float t) {
    }

    /** The state of a run lives in the copy; stateless actions return themselves. */
    public CCAction copy() {
        return this;
    }

    /** Nothing here looks an action up by its tag. */
    public void setTag(int tag) {
    }
}
