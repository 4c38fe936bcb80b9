// Stands in for cocos2d-android (org.cocos2d.actions.instant.CCInstantAction): an action that takes
// no time; its effect happens in start.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCInstantAction extends CCFiniteTimeAction {
    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void step(float dt) {
        update(1);
    }
}
