// Stands in for cocos2d-android (org.cocos2d.actions.interval.CCMoveTo): moves its node to a position,
// a CCMoveBy whose offset is taken at the start.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCMoveBy {
    private final CGPoint end;

    protected CCMoveTo(float duration, CGPoint end) {
        super(duration, end);
        this.end = CGPoint.ccp(end.x, end.y);
    }

    public static CCMoveTo action(float duration, CGPoint end) {
        return new CCMoveTo(duration, end);
    }

    @Override
    public CCMoveTo copy() {
        return new CCMoveTo(duration, end);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        delta.set(end.x - from.x, end.y - from.y);
    }
}
