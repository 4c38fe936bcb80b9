// Stands in for cocos2d-android (org.cocos2d.actions.instant.CCPlace): puts its node at a position.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCPlace extends CCInstantAction {
    private final CGPoint position;

    protected CCPlace(CGPoint position) {
        this.position = CGPoint.ccp(position.x, position.y);
    }

    public static CCPlace action(CGPoint position) {
        return new CCPlace(position);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        target.setPosition(position);
    }
}
