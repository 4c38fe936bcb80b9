// Stands in for cocos2d-android (org.cocos2d.layers.CCScene): the root node the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCScene extends CCNode {
    public CCScene() {
        CGSize size = CCDirector.sharedDirector().winSize();
        relativeAnchorPoint = false;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(size.width, size.height);
    }

    public static CCScene node() {
        return new CCScene();
    }
}
