// Stands in for cocos2d-android (org.cocos2d.types.CCBezierConfig): the points of a cubic Bezier move.
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint controlPoint_1 = new CGPoint();
    public CGPoint controlPoint_2 = new CGPoint();
    public CGPoint endPosition = new CGPoint();
}
