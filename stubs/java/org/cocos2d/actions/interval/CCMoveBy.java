// Stands in for cocos2d-android (org.cocos2d.actions.interval.CCMoveBy): moves its node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction {
    protected final CGPoint delta;
    protected CGPoint from;

    protected CCMoveBy(float duration, CGPoint delta) {
        super(duration);
        this.delta = CGPoint.ccp(delta.x, delta.y);
    }

    public static CCMoveBy action(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    @Override
    public CCMoveBy copy() {
        return new CCMoveBy(duration, delta);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        from = target.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(from.x + delta.x * t, from.y + delta.y * t);
    }
}
