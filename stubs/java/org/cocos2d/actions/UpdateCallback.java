// Stands in for cocos2d-android (org.cocos2d.actions.UpdateCallback): a callback the scheduler ticks.
package org.cocos2d.actions;

public interface UpdateCallback {
    void update(float dt);
}
