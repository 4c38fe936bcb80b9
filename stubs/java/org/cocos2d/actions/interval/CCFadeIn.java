// Stands in for cocos2d-android (org.cocos2d.actions.interval.CCFadeIn): opacity 0 to 255.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
    protected CCFadeIn(float duration) {
        super(duration);
    }

    public static CCFadeIn action(float duration) {
        return new CCFadeIn(duration);
    }

    @Override
    public CCFadeIn copy() {
        return new CCFadeIn(duration);
    }

    @Override
    public void update(float t) {
        target.setOpacity((int) (255 * t));
    }
}
