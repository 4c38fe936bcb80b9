// Stands in for cocos2d-android (org.cocos2d.actions.interval.CCAnimate): steps a sprite through the
// frames of an animation, putting the original frame back at the end when asked.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;
    private final boolean restoreOriginalFrame;
    private CCSpriteFrame origFrame;
    private int shown;

    protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
        super(animation.frames().size() * animation.getDelay());
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static CCAnimate action(CCAnimation animation) {
        return new CCAnimate(animation, true);
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    @Override
    public CCAnimate copy() {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    @Override
    public CCAnimate reverse() {
        List<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(animation.frames());
        Collections.reverse(frames);
        CCAnimation reversed = new CCAnimation(animation.name(), animation.getDelay());
        for (CCSpriteFrame frame : frames) {
            reversed.addFrame(frame);
        }
        return new CCAnimate(reversed, restoreOriginalFrame);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        origFrame = ((CCSprite) target).displayedFrame();
        shown = -1;
    }

    @Override
    public void update(float t) {
        List<CCSpriteFrame> frames = animation.frames();
        if (frames.isEmpty()) {
            return;
        }
        int index = Math.min((int) (t * frames.size()), frames.size() - 1);
        if (index != shown) {
            shown = index;
            ((CCSprite) target).setDisplayFrame(frames.get(index));
        }
    }

    @Override
    public void stop() {
        if (restoreOriginalFrame && target != null) {
            ((CCSprite) target).setDisplayFrame(origFrame);
        }
        super.stop();
    }
}
