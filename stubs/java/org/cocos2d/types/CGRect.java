// Stands in for cocos2d-android (org.cocos2d.types.CGRect): an origin and a size.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin = new CGPoint();
    public CGSize size = new CGSize();

    public static CGRect make(float x, float y, float w, float h) {
        CGRect r = new CGRect();
        r.set(x, y, w, h);
        return r;
    }

    public static CGRect make(CGPoint origin, CGSize size) {
        return make(origin.x, origin.y, size.width, size.height);
    }

    public void set(float x, float y, float w, float h) {
        origin.set(x, y);
        size.width = w;
        size.height = h;
    }

    public static float minX(CGRect r) {
        return r.origin.x;
    }

    public static float minY(CGRect r) {
        return r.origin.y;
    }

    public static float maxX(CGRect r) {
        return r.origin.x + r.size.width;
    }

    public static float maxY(CGRect r) {
        return r.origin.y + r.size.height;
    }

    public boolean contains(float x, float y) {
        return x >= minX(this) && x <= maxX(this) && y >= minY(this) && y <= maxY(this);
    }

    @Override
    public String toString() {
        return "((" + origin.x + ", " + origin.y + "), (" + size.width + ", " + size.height + "))";
    }
}
