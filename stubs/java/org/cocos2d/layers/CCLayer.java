// Stands in for cocos2d-android (org.cocos2d.layers.CCLayer): a screen-sized node that can receive
// touches; its anchor is the screen centre and does not shift its position.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGSize;

public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
    public CCLayer() {
        CGSize size = CCDirector.sharedDirector().winSize();
        relativeAnchorPoint = false;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(size.width, size.height);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}
