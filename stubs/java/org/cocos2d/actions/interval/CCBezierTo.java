// Stands in for cocos2d-android (org.cocos2d.actions.interval.CCBezierTo): moves its node along a cubic
// Bezier curve from where it stands to the end position.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CCBezierConfig;

public class CCBezierTo extends CCMoveTo {
    private final CCBezierConfig config;

    protected CCBezierTo(float duration, CCBezierConfig config) {
        super(duration, config.endPosition);
        this.config = config;
    }

    public static CCBezierTo action(float duration, CCBezierConfig config) {
        return new CCBezierTo(duration, config);
    }

    @Override
    public CCBezierTo copy() {
        return new CCBezierTo(duration, config);
    }

    @Override
    public void update(float t) {
        target.setPosition(bezier(from.x, config.controlPoint_1.x, config.controlPoint_2.x, config.endPosition.x, t),
                bezier(from.y, config.controlPoint_1.y, config.controlPoint_2.y, config.endPosition.y, t));
    }

    private static float bezier(float a, float b, float c, float d, float t) {
        float u = 1 - t;
        return u * u * u * a + 3 * u * u * t * b + 3 * u * t * t * c + t * t * t * d;
    }
}
