// Stands in for cocos2d-android (org.cocos2d.actions.interval.CCDelayTime): waits.
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
    protected CCDelayTime(float duration) {
        super(duration);
    }

    public static CCDelayTime action(float duration) {
        return new CCDelayTime(duration);
    }

    @Override
    public CCDelayTime copy() {
        return new CCDelayTime(duration);
    }
}
