// Stands in for cocos2d-android (org.cocos2d.nodes.CCSpriteFrame): a texture and the rect shown from it.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
    final CCTexture2D texture;
    final CGRect rect;

    CCSpriteFrame(CCTexture2D texture, CGRect rect) {
        this.texture = texture;
        this.rect = CGRect.make(rect.origin, rect.size);
    }
}
