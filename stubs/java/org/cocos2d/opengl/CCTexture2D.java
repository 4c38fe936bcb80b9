// Stands in for cocos2d-android (org.cocos2d.opengl.CCTexture2D): an image's size, with no pixels on a GPU.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private final float width, height;

    public CCTexture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public CGSize getContentSize() {
        return new CGSize(width, height);
    }

    public boolean isLoaded() {
        return true;
    }

    /** Would upload the image to GL; nothing to do here. */
    public void checkName() {
    }

    public void purgeTexture() {
    }
}
