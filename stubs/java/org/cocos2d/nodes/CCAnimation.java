// Stands in for cocos2d-android (org.cocos2d.nodes.CCAnimation): a named list of frames and the delay
// between them.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCAnimation {
    private final String name;
    private final float delay;
    private final List<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

    public CCAnimation(String name, float delay) {
        this.name = name;
        this.delay = delay;
    }

    public CCAnimation(String name, float delay, CCTexture2D... textures) {
        this(name, delay);
        if (textures != null) {
            for (CCTexture2D texture : textures) {
                addFrame(texture);
            }
        }
    }

    public static CCAnimation animation(String name, float delay) {
        return new CCAnimation(name, delay);
    }

    public void addFrame(CCTexture2D texture) {
        frames.add(new CCSpriteFrame(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight())));
    }

    public void addFrame(CCSpriteFrame frame) {
        frames.add(frame);
    }

    public String name() {
        return name;
    }

    public float getDelay() {
        return delay;
    }

    public List<CCSpriteFrame> frames() {
        return frames;
    }
}
