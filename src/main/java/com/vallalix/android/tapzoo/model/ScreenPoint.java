/*
 * Point type marking coordinates as screen space; both constructors copy x and y.
 */
package com.vallalix.android.tapzoo.model;

import org.cocos2d.types.CGPoint;

public class ScreenPoint extends CGPoint {
    public ScreenPoint(float x, float y) {
        super(x, y);
    }

    public ScreenPoint(CGPoint p) {
        super(p.x, p.y);
    }
}
