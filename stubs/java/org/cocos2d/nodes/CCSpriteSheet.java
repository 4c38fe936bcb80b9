// Stands in for cocos2d-android (org.cocos2d.nodes.CCSpriteSheet): a node holding the sprites cut from
// one texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
    private final CCTexture2D texture;

    protected CCSpriteSheet(CCTexture2D texture) {
        this.texture = texture;
    }

    public static CCSpriteSheet spriteSheet(String imagePath) {
        return new CCSpriteSheet(CCTextureCache.sharedTextureCache().addImage(imagePath));
    }

    public CCTexture2D getTexture() {
        return texture;
    }
}
