// Stands in for cocos2d-android (org.cocos2d.nodes.CCSprite): a node showing a rect of a texture; its
// content size is that rect's size.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private CGRect rect = new CGRect();
    public boolean flipX_;

    protected CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public CCSprite(CCTexture2D texture) {
        this(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
    }

    protected CCSprite(CCTexture2D texture, CGRect rect) {
        this();
        this.texture = texture;
        setTextureRect(rect);
    }

    public CCSprite(String path) {
        this(CCTextureCache.sharedTextureCache().addImage(path));
    }

    public static CCSprite sprite(String path, CGRect rect) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(path), rect);
    }

    public static CCSprite sprite(Bitmap bitmap, String key) {
        // key is ignored and nothing is cached, while cocos2d-android keeps the bitmap's texture
        // in the texture cache under that key.
        return new CCSprite(new CCTexture2D(bitmap.getWidth(), bitmap.getHeight()));
    }

    public static CCSprite sprite(CCSpriteSheet sheet, CGRect rect) {
        return new CCSprite(sheet.getTexture(), rect);
    }

    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setTextureRect(CGRect rect) {
        this.rect = CGRect.make(rect.origin, rect.size);
        setContentSize(rect.size.width, rect.size.height);
    }

    public CGRect getTextureRect() {
        return rect;
    }

    public CCSpriteFrame displayedFrame() {
        return new CCSpriteFrame(texture, rect);
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        texture = frame.texture;
        setTextureRect(frame.rect);
    }

    public void setFlipX(boolean flipX) {
        // Only stored here; cocos2d-android also mirrors the drawn texture.
        flipX_ = flipX;
    }

    /** Colour only tints the drawing, which this stand-in does not do. */
    public void setColor(ccColor3B color) {
    }

    public float getWidth() {
        return getContentSize().width;
    }

    public float getHeight() {
        return getContentSize().height;
    }
}
