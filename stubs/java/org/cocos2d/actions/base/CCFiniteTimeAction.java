// Stands in for cocos2d-android (org.cocos2d.actions.base.CCFiniteTimeAction): an action with a duration.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;

    public float getDuration() {
        return duration;
    }

    @Override
    public CCFiniteTimeAction copy() {
        return this;
    }

    /** Only the actions the game reverses override this. */
    public CCFiniteTimeAction reverse() {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be reversed");
    }
}
