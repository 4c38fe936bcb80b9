// Stands in for cocos2d-android (org.cocos2d.nodes.CCTextureCache): textures by path, sized from the
// image's bounds (an app asset or a file); a missing image gets a 32x32 texture.
package org.cocos2d.nodes;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    static final int DEFAULT_SIZE = 32;
    private static CCTextureCache shared;
    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static synchronized CCTextureCache sharedTextureCache() {
        if (shared == null) {
            shared = new CCTextureCache();
        }
        return shared;
    }

    public static synchronized void purgeSharedTextureCache() {
        shared = null;
    }

    public CCTexture2D addImage(String assetPath) {
        return add(assetPath, true);
    }

    public CCTexture2D addImageExternal(String absolutePath) {
        return add(absolutePath, false);
    }

    private synchronized CCTexture2D add(String path, boolean asset) {
        CCTexture2D texture = textures.get(path);
        if (texture == null) {
            Activity activity = CCDirector.sharedDirector().getActivity();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the image's bounds are decoded, so the texture holds a size and no pixels,
            // unlike cocos2d-android, whose addImage builds its texture from the decoded bitmap
            // for upload to OpenGL.
            bounds.inJustDecodeBounds = true;
            try {
                InputStream in = !asset ? new FileInputStream(path) : activity == null ? null : activity.getAssets().open(path);
                if (in != null) {
                    BitmapFactory.decodeStream(in, null, bounds);
                    in.close();
                }
            } catch (IOException e) {
                // no image: the default size
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                texture = new CCTexture2D(DEFAULT_SIZE, DEFAULT_SIZE);
            } else {
                texture = new CCTexture2D(bounds.outWidth, bounds.outHeight);
            }
            textures.put(path, texture);
        }
        return texture;
    }
}
