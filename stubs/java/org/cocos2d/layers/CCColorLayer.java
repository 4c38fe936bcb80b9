// Stands in for cocos2d-android (org.cocos2d.layers.CCColorLayer): a layer filled with a colour.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
    protected CCColorLayer(ccColor4B color) {
        // Only the alpha is used; cocos2d-android also fills with r, g, b.
        setOpacity(color.a);
    }

    protected CCColorLayer(ccColor4B color, float width, float height) {
        this(color);
        setContentSize(width, height);
    }

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        return new CCColorLayer(color, width, height);
    }

    public void changeWidth(float width) {
        setContentSize(width, getContentSize().height);
    }
}
